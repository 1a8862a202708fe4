package org.renrerix.suit;

import androidx.annotation.Keep;

/**
 * The layer of an image precomposition (LottieTemplate.addImagePreComLayer): it shows its image
 * asset at the composition size, for the given number of frames.
 */
@Keep
public class LottieAnimationImageLayer extends LottiePreComLayer {

    public LottieAnimationImageLayer setFrameCount(float frameCount) {
        nSetFrameCount(mNativePtr, frameCount);
        return this;
    }

    public LottieAnimationImageLayer setMipmapMode(LottieMipmapMode mode) {
        nSetMipmapMode(mNativePtr, mode.ordinal());
        return this;
    }

    /** The size in pixels the image is composed at. */
    public LottieAnimationImageLayer setCompositionSize(int width, int height) {
        nSetCompositionSize(mNativePtr, width, height);
        return this;
    }

    private native void nSetFrameCount(long nativePtr, float frameCount);

    private native void nSetMipmapMode(long nativePtr, int mode);

    private native void nSetCompositionSize(long nativePtr, int width, int height);
}
