package androidx.lifecycle;

import ads.interstitial.ForwardingAdEventListener;
import ads.interstitial.InternalInterstitialAdapter;
import ads.max.AdErrorCode;

/**
 * The program's own runnable under this name (not Lifecycle's). Kind 2: tells the interstitial's
 * listener that loading failed with the error code.
 */
public final class InterstitialLoadFailureRunnable implements Runnable {
    private final int kind;
    private final Object target;
    private final Object arg;

    public InterstitialLoadFailureRunnable(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public void run() {
        if (kind == 2) {
            InternalInterstitialAdapter adapter = (InternalInterstitialAdapter) target;
            ForwardingAdEventListener listener = adapter.listener;
            // With no listener the failure is dropped.
            if (listener != null) listener.onAdError(adapter.adUnitId, (AdErrorCode) arg);
        }
    }
}
