package com.vungle.ads.internal.presenter;

import ads.interstitial.ForwardingAdEventListener;
import ads.interstitial.InternalInterstitialAdapter;
import app.ui.edit.BodyAutoAdjustFragment;

/**
 * The program's own runnable under this name (not Vungle's). Kind 1: the body item list, after
 * its selection was cleared, scrolls its first item to the centre. Kind 3: tells the
 * interstitial's listener that the ad loaded.
 */
public final class CenterItemOrAdLoadedTask implements Runnable {
    private final Object target;
    private final int kind;

    public CenterItemOrAdLoadedTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                ((BodyAutoAdjustFragment) target).scrollToItemCenter(0);
                break;
            case 3:
                InternalInterstitialAdapter adapter = (InternalInterstitialAdapter) target;
                ForwardingAdEventListener listener = adapter.listener;
                if (listener != null) listener.onLoaded(adapter.adUnitId);
                break;
            default:
                break;
        }
    }
}
