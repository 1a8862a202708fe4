// Stand-in for AppLovin MAX's MaxAdapter: a network adapter.
package com.applovin.mediation.adapter;

public interface MaxAdapter {
    void onDestroy();
}
