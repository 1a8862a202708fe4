// Stand-in for AppLovin MAX's MaxRewardedAdapter: only the type the code registers.
package com.applovin.mediation.adapter;

public interface MaxRewardedAdapter extends MaxAdapter {
}
