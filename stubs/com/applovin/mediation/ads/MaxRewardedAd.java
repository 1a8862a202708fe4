// Stand-in for AppLovin MAX's MaxRewardedAd: never ready; loads fail as no fill.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.adapter.MaxAdapterError;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd {
    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();

    private final String adUnitId;
    private MaxRewardedAdListener listener;

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** One instance per ad unit, as MAX keeps it. */
    public static synchronized MaxRewardedAd getInstance(String adUnitId, Context context) {
        MaxRewardedAd ad = instances.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId);
            instances.put(adUnitId, ad);
        }
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    /** No ad network is reachable: reports no fill on the main thread. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            MaxRewardedAdListener l = listener;
            if (l != null) l.onAdLoadFailed(adUnitId, MaxAdapterError.NO_FILL);
        });
    }

    public boolean isReady() {
        return false;
    }

    public void showAd(Activity activity) {
        Log.w("MaxRewardedAd", "Attempting to show ad before it is ready: " + adUnitId);
    }
}
