/*
 * Base class that stores an animation type and a native pointer, which subclasses pass to their
 * native calls.
 */
package org.renrerix.anim;

public class LottieBaseAnimator {
    public long mNativePtr;
    private int mAnimType;

    public LottieBaseAnimator(int animType) {
        this.mAnimType = animType;
    }

    public int animType() {
        return this.mAnimType;
    }

    public long nativePtr() {
        return this.mNativePtr;
    }
}
