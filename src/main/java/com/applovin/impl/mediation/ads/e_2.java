/*
 * Holds a kind code and two arguments. Kind 0 forwards to MaxAdViewImpl.l. Any other kind flushes
 * and releases an AudioTrack, then notifies the provider and, under LightGuideState.releaseLock,
 * decrements the shared pending-release count.
 */
package com.applovin.impl.mediation.ads;

import android.media.AudioTrack;

import com.applovin.impl.s2_2;

import recognize.ClothesRecognizeLambda;

import guide.LightGuideState;

public final class e_2 implements Runnable {
    public final int a;
    public final Object b;
    public final Object c;

    public e_2(int kind, Object first, Object second) {
        this.a = kind;
        this.b = first;
        this.c = second;
    }


    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                MaxAdViewImpl.l((MaxAdViewImpl) this.b, (s2_2) this.c);
                return;
            default:
                AudioTrack audioTrack = (AudioTrack) this.b;
                ClothesRecognizeLambda provider = (ClothesRecognizeLambda) this.c;
                try {
                    audioTrack.flush();
                    audioTrack.release();
                } finally {
                    // Being in finally, the provider callback and the count decrement still happen
                    // if flush or release throws, so the count keeps falling even after a failure.
                    provider.onReleased();
                    // shut the shared executor down once no release is pending
                    synchronized (LightGuideState.releaseLock) {
                        // For example, with two pending releases the first brings the count to 1,
                        // and the second brings it to 0, which shuts the executor down and clears
                        // it.
                        int i = LightGuideState.pendingReleaseCount - 1;
                        LightGuideState.pendingReleaseCount = i;
                        if (i == 0) {
                            LightGuideState.releaseExecutor.shutdown();
                            LightGuideState.releaseExecutor = null;
                        }
                    }
                }
                return;
        }
    }
}
