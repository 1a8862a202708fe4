package org.renrerix.suit.textEffect;

import androidx.annotation.Keep;

/**
 * One effect of a text layer (mNativePtr: the native effect of the layer's effect group). An
 * effect is drawn while enabled; a change marks the layer's frame dirty.
 */
@Keep
public class LottieTextEffect {
    protected long mNativePtr;
    protected final LottieTextLayerEffectGroup mEffectGroup;

    public LottieTextEffect(long ptr, LottieTextLayerEffectGroup effectGroup) {
        mNativePtr = ptr;
        mEffectGroup = effectGroup;
    }

    public LottieTextEffect setEnable(boolean enable) {
        nSetEnable(mNativePtr, enable);
        mEffectGroup.markFrameDirty();
        return this;
    }

    private native void nSetEnable(long nativePtr, boolean enable);
}
