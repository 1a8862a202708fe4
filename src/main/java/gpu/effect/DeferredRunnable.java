/*
 * Runnable that switches on kind: 0 calls applyOffsets on a BlurGroupFilter target, and any other
 * value calls loadAd on an InterstitialLoader target.
 */
package gpu.effect;

import ads.interstitial.InterstitialLoader;

public final class DeferredRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DeferredRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((BlurGroupFilter) target).applyOffsets();
                return;
            // The target's type must match the kind, or the cast throws ClassCastException when
            // the runnable executes.
            default:
                ((InterstitialLoader) target).loadAd();
                return;
        }
    }
}
