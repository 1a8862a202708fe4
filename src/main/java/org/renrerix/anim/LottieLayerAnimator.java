/*
 * Layer animator that keeps Java-side copies of its basic, letters and loop animators. It forwards
 * each of them, plus a duration, a vertical offset and an enable flag, to native code through
 * mNativePtr. Each animator setter updates its Java holder first and then makes the matching
 * native call, so the getters return what was last sent. The pointer is inherited and no shown
 * code sets it, so the native calls use whatever value it holds.
 */
package org.renrerix.anim;

public class LottieLayerAnimator extends LottieBaseAnimator {
    /**
     * These private native overloads take the pointer explicitly; the public methods of the same
     * name supply it.
     */
    private native void setAnimDurationNs(long ptr, long durationNs);

    private native void setBasicInAnimator(long ptr, LottieAssetAnimator lottieAssetAnimator);

    private native void setBasicOutAnimator(long ptr, LottieAssetAnimator lottieAssetAnimator);

    private native void setEnableAnimation(long ptr, boolean enable);

    private native void setLettersInAnimator(long ptr, LottieAssetAnimator lottieAssetAnimator);

    private native void setLettersOutAnimator(long ptr, LottieAssetAnimator lottieAssetAnimator);

    private native void setLoopAnimator(long ptr, LottieLoopAnimator lottieLoopAnimator);

    private native void setMaxVerticalOffset(long ptr, float offset);

    public LottieInOutAnimator basicAnimator() {
        return this.mBaseicAnimator;
    }

    public void enableAnimation(boolean enable) {
        setEnableAnimation(this.mNativePtr, enable);
    }

    public LottieInOutAnimator lettersAnimator() {
        return this.mLettersAnimator;
    }

    public LottieLoopAnimator loopAnimator() {
        return this.mLoopAnimation;
    }

    public void setAnimDurationNs(long durationNs) {
        setAnimDurationNs(nativePtr(), durationNs);
    }

    public void setBasicInAnimator(LottieAssetAnimator lottieAssetAnimator) {
        this.mBaseicAnimator.setInAnimator(lottieAssetAnimator);
        setBasicInAnimator(this.mNativePtr, lottieAssetAnimator);
    }

    public void setBasicOutAnimator(LottieAssetAnimator lottieAssetAnimator) {
        this.mBaseicAnimator.setOutAnimator(lottieAssetAnimator);
        setBasicOutAnimator(this.mNativePtr, lottieAssetAnimator);
    }

    public void setLettersInAnimator(LottieTextLettersAnimator lottieTextLettersAnimator) {
        // LottieTextLettersAnimator must extend LottieAssetAnimator, since it is stored and passed
        // as one.
        this.mLettersAnimator.setInAnimator(lottieTextLettersAnimator);
        setLettersInAnimator(this.mNativePtr, lottieTextLettersAnimator);
    }

    public void setLettersOutAnimator(LottieTextLettersAnimator lottieTextLettersAnimator) {
        this.mLettersAnimator.setOutAnimator(lottieTextLettersAnimator);
        setLettersOutAnimator(this.mNativePtr, lottieTextLettersAnimator);
    }

    public void setLoopAnimation(LottieLoopAnimator lottieLoopAnimator) {
        this.mLoopAnimation = lottieLoopAnimator;
        setLoopAnimator(this.mNativePtr, this.mLoopAnimation);
    }

    public void setMaxVerticalOffset(float offset) {
        setMaxVerticalOffset(nativePtr(), offset);
    }

    /**
     * These defaults are assigned after the super constructor runs. basicAnimator and
     * lettersAnimator therefore never return null, and loopAnimator returns null only after
     * setLoopAnimation(null).
     */
    private LottieInOutAnimator mBaseicAnimator = new LottieInOutAnimator();
    private LottieLoopAnimator mLoopAnimation = new LottieLoopAnimator(0);
    private LottieInOutAnimator mLettersAnimator = new LottieInOutAnimator();

    public LottieLayerAnimator(int animType) {
        super(animType);
    }

    public LottieLayerAnimator() {
        this(0);
    }
}
