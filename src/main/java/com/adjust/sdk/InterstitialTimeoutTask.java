package com.adjust.sdk;

import com.applovin.mediation.adapter.MaxAdapterError;

import ads.interstitial.InternalInterstitialAdapter;

/**
 * The program's own runnable under this name (not Adjust's). Kind 2 is the interstitial's load
 * timeout: the network load counts as failed with TIMEOUT, so the waterfall moves on.
 */
public final class InterstitialTimeoutTask implements Runnable {
    private final Object target;
    private final int kind;

    public InterstitialTimeoutTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 2) {
            ((InternalInterstitialAdapter) target).onInterstitialAdLoadFailed(MaxAdapterError.TIMEOUT);
        }
    }
}
