// Stand-in for AppLovin MAX's MaxInterstitialAd: never ready; loads fail as no fill.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.adapter.MaxAdapterError;

public class MaxInterstitialAd {
    private final String adUnitId;
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean destroyed;

    public MaxInterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /** The activity to show on; subclasses may supply one. */
    public Activity getActivity() {
        return null;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    /** No ad network is reachable: reports no fill on the main thread. */
    public void loadAd() {
        if (destroyed) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            MaxAdListener l = listener;
            if (!destroyed && l != null) l.onAdLoadFailed(adUnitId, MaxAdapterError.NO_FILL);
        });
    }

    public boolean isReady() {
        return false;
    }

    public void showAd(String placement, Activity activity) {
        Log.w("MaxInterstitialAd", "Attempting to show ad before it is ready: " + adUnitId);
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        revenueListener = null;
    }
}
