package com.adjust.sdk;

import ads.interstitial.ForwardingAdEventListener;
import ads.interstitial.InternalInterstitialAdapter;

/**
 * The program's own runnable under this name (not Adjust's). Kind 3: tells the interstitial's
 * listener that the ad was hidden.
 */
public final class InterstitialHiddenNotifier implements Runnable {
    private final Object target;
    private final int kind;

    public InterstitialHiddenNotifier(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 3) {
            InternalInterstitialAdapter adapter = (InternalInterstitialAdapter) target;
            ForwardingAdEventListener listener = adapter.listener;
            if (listener != null) listener.onHidden(adapter.adUnitId);
        }
    }
}
