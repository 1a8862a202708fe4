/*
 * Wraps a native text stroke effect and exposes it as TextStrokeInfo, where border color and
 * border size map to native stroke color and width; getters read native on each call and setters
 * write through and chain.
 */
package org.renrerix.suit.textEffect;

import androidx.annotation.Keep;

import org.renrerix.suit.text.TextStrokeInfo;

@Keep
public class LottieTextStrokeEffect extends LottieTextEffect implements TextStrokeInfo {

    public LottieTextStrokeEffect(long ptr, LottieTextLayerEffectGroup effectGroup) {
        super(ptr, effectGroup);
    }

    @Override
    public int getBorderColor() {
        return nStrokeColor(mNativePtr);
    }

    @Override
    public float getBorderSize() {
        return nStrokeWidth(mNativePtr);
    }

    public LottieTextStrokeEffect setStrokeColor(int value) {
        nSetStrokeColor(mNativePtr, value);
        return this;
    }

    /**
     * Copies color, then width, from any TextStrokeInfo, including another stroke effect.
     */
    public LottieTextStrokeEffect setStrokeInfo(TextStrokeInfo info) {
        setStrokeColor(info.getBorderColor())
                .setStrokeWidth(info.getBorderSize());
        return this;
    }

    public LottieTextStrokeEffect setStrokeWidth(float value) {
        nSetStrokeWidth(mNativePtr, value);
        return this;
    }

    private native void nSetStrokeColor(long nativePtr, int color);

    private native void nSetStrokeWidth(long nativePtr, float value);

    private native int nStrokeColor(long nativePtr);

    private native float nStrokeWidth(long nativePtr);
}
