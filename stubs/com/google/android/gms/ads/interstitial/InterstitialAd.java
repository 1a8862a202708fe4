// Stand-in for the AdMob API's InterstitialAd: only what the code reads from a loaded one (none ever loads here).
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

public abstract class InterstitialAd {
    public abstract String getAdUnitId();

    public abstract ResponseInfo getResponseInfo();

    public abstract void setOnPaidEventListener(OnPaidEventListener listener);
}
