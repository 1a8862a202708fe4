/*
 * Holds a pair of in and out animators. Both start as type-0 placeholders, so neither counts as
 * present until a setter installs one.
 */
package org.renrerix.anim;

public class LottieInOutAnimator {
    public long mNativePtr;
    private LottieAssetAnimator mInAnimation = new LottieAssetAnimator(0);
    private LottieAssetAnimator mOutAnimation = new LottieAssetAnimator(0);

    public boolean hasInAnimation() {
        LottieBaseAnimator lottieBaseAnimator = this.mInAnimation;
        // A null animator and a type of zero or less both count as absent.
        return lottieBaseAnimator != null && lottieBaseAnimator.animType() > 0;
    }

    public boolean hasOutAnimation() {
        LottieBaseAnimator lottieBaseAnimator = this.mOutAnimation;
        return lottieBaseAnimator != null && lottieBaseAnimator.animType() > 0;
    }

    public LottieAssetAnimator inAnimator() {
        return this.mInAnimation;
    }

    public long nativePtr() {
        return this.mNativePtr;
    }

    public LottieAssetAnimator outAnimator() {
        return this.mOutAnimation;
    }

    public void setInAnimator(LottieAssetAnimator lottieAssetAnimator) {
        // Stores the reference only; no native call is made here.
        this.mInAnimation = lottieAssetAnimator;
    }

    public void setOutAnimator(LottieAssetAnimator lottieAssetAnimator) {
        this.mOutAnimation = lottieAssetAnimator;
    }
}
