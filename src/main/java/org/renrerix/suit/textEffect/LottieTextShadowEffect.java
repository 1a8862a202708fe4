/*
 * Wraps a native text shadow effect and exposes it as a TextShadowInfo covering color, x and y
 * offset, opacity, sigma and stroke width. Each getter reads the native value on every call, and
 * each setter writes it straight through and returns this, so no shadow state is held in Java.
 */
package org.renrerix.suit.textEffect;

import androidx.annotation.Keep;

import org.renrerix.suit.text.TextShadowInfo;

@Keep
public class LottieTextShadowEffect extends LottieTextEffect implements TextShadowInfo {

    public LottieTextShadowEffect(long ptr, LottieTextLayerEffectGroup effectGroup) {
        super(ptr, effectGroup);
    }

    /**
     * Each of these interface getters is one native read, so its cost is a JNI call rather than a
     * field access.
     */
    @Override
    public int getShadowColor() {
        return nShadowColor(mNativePtr);
    }

    @Override
    public float getShadowDx() {
        return nShadowDx(mNativePtr);
    }

    @Override
    public float getShadowDy() {
        return nShadowDy(mNativePtr);
    }

    @Override
    public int getShadowOpacity() {
        return nShadowOpacity(mNativePtr);
    }

    @Override
    public float getShadowSigma() {
        return nShadowSigma(mNativePtr);
    }

    @Override
    public float getShadowStrokeWidth() {
        return nShadowStrokeWidth(mNativePtr);
    }

    public LottieTextShadowEffect setShadowColor(int value) {
        nSetShadowColor(mNativePtr, value);
        return this;
    }

    public LottieTextShadowEffect setShadowDx(float value) {
        nSetShadowDx(mNativePtr, value);
        return this;
    }

    public LottieTextShadowEffect setShadowDy(float value) {
        nSetShadowDy(mNativePtr, value);
        return this;
    }

    /**
     * Copies all six properties from any TextShadowInfo in the order color, dx, dy, opacity,
     * sigma, stroke width; because this class is itself a TextShadowInfo, one group's shadow can
     * be copied into another's.
     */
    public LottieTextShadowEffect setShadowInfo(TextShadowInfo info) {
        setShadowColor(info.getShadowColor())
                .setShadowDx(info.getShadowDx())
                .setShadowDy(info.getShadowDy())
                .setShadowOpacity(info.getShadowOpacity())
                .setShadowSigma(info.getShadowSigma())
                .setShadowStrokeWidth(info.getShadowStrokeWidth());
        return this;
    }

    /**
     * Opacity is passed as an int, unlike the float offsets, sigma and width.
     */
    public LottieTextShadowEffect setShadowOpacity(int value) {
        nSetShadowOpacity(mNativePtr, value);
        return this;
    }

    public LottieTextShadowEffect setShadowSigma(float value) {
        nSetShadowSigma(mNativePtr, value);
        return this;
    }

    public LottieTextShadowEffect setShadowStrokeWidth(float value) {
        nSetShadowStrokeWidth(mNativePtr, value);
        return this;
    }

    private native void nSetShadowColor(long nativePtr, int color);

    private native void nSetShadowDx(long nativePtr, float value);

    private native void nSetShadowDy(long nativePtr, float value);

    private native void nSetShadowOpacity(long nativePtr, int opacity);

    private native void nSetShadowSigma(long nativePtr, float value);

    private native void nSetShadowStrokeWidth(long nativePtr, float value);

    private native int nShadowColor(long nativePtr);

    private native float nShadowDx(long nativePtr);

    private native float nShadowDy(long nativePtr);

    private native int nShadowOpacity(long nativePtr);

    private native float nShadowSigma(long nativePtr);

    private native float nShadowStrokeWidth(long nativePtr);
}
