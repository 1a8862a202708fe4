// Stand-in for the AdMob API's AdapterResponseInfo: the ad source facts the code reads.
package com.google.android.gms.ads;

public interface AdapterResponseInfo {
    String getAdSourceName();

    String getAdSourceId();

    String getAdSourceInstanceName();

    String getAdSourceInstanceId();
}
