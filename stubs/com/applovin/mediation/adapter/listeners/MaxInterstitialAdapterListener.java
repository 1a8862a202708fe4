// Stand-in for AppLovin MAX's MaxInterstitialAdapterListener.
package com.applovin.mediation.adapter.listeners;

import android.os.Bundle;

import com.applovin.mediation.adapter.MaxAdapterError;

public interface MaxInterstitialAdapterListener {
    void onInterstitialAdLoaded();

    void onInterstitialAdLoaded(Bundle extraInfo);

    void onInterstitialAdLoadFailed(MaxAdapterError error);

    void onInterstitialAdDisplayed();

    void onInterstitialAdDisplayed(Bundle extraInfo);

    void onInterstitialAdDisplayFailed(MaxAdapterError error);

    void onInterstitialAdDisplayFailed(MaxAdapterError error, Bundle extraInfo);

    void onInterstitialAdClicked();

    void onInterstitialAdClicked(Bundle extraInfo);

    void onInterstitialAdHidden();

    void onInterstitialAdHidden(Bundle extraInfo);
}
