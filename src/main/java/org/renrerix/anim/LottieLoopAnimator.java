/*
 * Asset animator that adds a native interval setter using the inherited pointer; its constructors
 * mirror those of LottieAssetAnimator.
 */
package org.renrerix.anim;

import android.content.Context;

public class LottieLoopAnimator extends LottieAssetAnimator {
    private native void nativeSetIntervalNs(long ptr, long intervalNs);

    public void setInterval(long intervalNs) {
        // No range check is made here, and the value goes straight to native code.
        nativeSetIntervalNs(this.mNativePtr, intervalNs);
    }

    public LottieLoopAnimator(int animType) {
        super(animType);
    }

    public LottieLoopAnimator(Context context, String animPath, int animType) {
        super(context, animPath, animType);
    }

    public LottieLoopAnimator(String animPath, int animType) {
        super(animPath, animType);
    }
}
