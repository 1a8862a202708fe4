// Stand-in for AppLovin MAX's Google (AdMob) mediation adapter: every load fails as no fill.
package com.applovin.mediation.adapters;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.adapter.MaxAdViewAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.MaxInterstitialAdapter;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.sdk.AppLovinSdk;

public class GoogleMediationAdapter extends MediationAdapterBase implements MaxInterstitialAdapter, MaxAdViewAdapter {
    public GoogleMediationAdapter(AppLovinSdk sdk) {
        super(sdk);
    }

    @Override
    public void loadInterstitialAd(MaxAdapterResponseParameters parameters, Activity activity, MaxInterstitialAdapterListener listener) {
        // The real adapter requests an AdMob ad; this stub reports no fill at once, on the calling
        // thread.
        listener.onInterstitialAdLoadFailed(MaxAdapterError.NO_FILL);
    }

    @Override
    public void showInterstitialAd(MaxAdapterResponseParameters parameters, Activity activity, MaxInterstitialAdapterListener listener) {
        // Shows nothing: display always fails with INTERNAL_ERROR, whereas the real adapter shows
        // its loaded ad.
        listener.onInterstitialAdDisplayFailed(MaxAdapterError.INTERNAL_ERROR);
    }

    @Override
    public void loadAdViewAd(MaxAdapterResponseParameters parameters, MaxAdFormat adFormat, Activity activity, MaxAdViewAdapterListener listener) {
        listener.onAdViewAdLoadFailed(MaxAdapterError.NO_FILL);
    }

    @Override
    public void onDestroy() {
    }
}
