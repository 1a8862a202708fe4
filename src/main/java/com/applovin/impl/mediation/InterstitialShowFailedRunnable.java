package com.applovin.impl.mediation;

import ads.interstitial.ForwardingAdEventListener;
import ads.interstitial.InternalInterstitialAdapter;
import ads.max.AdErrorCode;

/**
 * The program's own runnable under this name (not AppLovin's). Kind 1: tells the interstitial's
 * listener that showing failed (the network's error is only logged by the caller).
 */
public final class InterstitialShowFailedRunnable implements Runnable {
    private final int kind;
    private final Object target;
    private final Object arg;

    public InterstitialShowFailedRunnable(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public void run() {
        if (kind == 1) {
            InternalInterstitialAdapter adapter = (InternalInterstitialAdapter) target;
            ForwardingAdEventListener listener = adapter.listener;
            if (listener != null) listener.onAdError(adapter.adUnitId, AdErrorCode.AD_SHOW_ERROR);
        }
    }
}
