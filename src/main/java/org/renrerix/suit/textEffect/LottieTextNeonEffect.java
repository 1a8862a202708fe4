/*
 * Wraps a native neon text effect and exposes it as a TextGlowInfo by mapping glow terms onto
 * native shadow properties: blur to shadow stroke width, alpha to shadow opacity, glow color to
 * shadow color and sigma to shadow sigma. Getters read from native on each call, and setters write
 * straight through and return this for chaining.
 */
package org.renrerix.suit.textEffect;

import androidx.annotation.Keep;

import org.renrerix.suit.text.TextGlowInfo;

@Keep
public class LottieTextNeonEffect extends LottieTextEffect implements TextGlowInfo {
    public LottieTextNeonEffect(long ptr, LottieTextLayerEffectGroup effectGroup) {
        super(ptr, effectGroup);
    }

    /**
     * Reads opacity from native on every call; getAlpha delegates here.
     */
    public int alpha() {
        return nShadowOpacity(mNativePtr);
    }

    @Override
    public int getAlpha() {
        return alpha();
    }

    @Override
    public float getBlur() {
        return nShadowStrokeWidth(mNativePtr);
    }

    @Override
    public float getBlurSigma() {
        return nShadowSigma(mNativePtr);
    }

    @Override
    public int getGlowColor() {
        return nShadowColor(mNativePtr);
    }

    public LottieTextNeonEffect setAlpha(int value) {
        nSetShadowOpacity(mNativePtr, value);
        return this;
    }

    public LottieTextNeonEffect setBlur(float value) {
        nSetShadowStrokeWidth(mNativePtr, value);
        return this;
    }

    public LottieTextNeonEffect setBlurSigma(float value) {
        nSetShadowSigma(mNativePtr, value);
        return this;
    }

    public LottieTextNeonEffect setGlowColor(int value) {
        nSetShadowColor(mNativePtr, value);
        return this;
    }

    /**
     * Copies the four glow values from any TextGlowInfo in the order blur, color, sigma, alpha;
     * passing another neon effect copies its native values into this one.
     */
    public LottieTextNeonEffect setGlowInfo(TextGlowInfo info) {
        this.setBlur(info.getBlur()).setGlowColor(info.getGlowColor()).setBlurSigma(info.getBlurSigma()).setAlpha(info.getAlpha());
        return this;
    }

    private native void nSetShadowColor(long nativePtr, int color);

    private native void nSetShadowOpacity(long nativePtr, int opacity);

    private native void nSetShadowSigma(long nativePtr, float sigma);

    private native void nSetShadowStrokeWidth(long nativePtr, float width);

    private native int nShadowColor(long nativePtr);

    private native int nShadowOpacity(long nativePtr);

    private native float nShadowSigma(long nativePtr);

    private native float nShadowStrokeWidth(long nativePtr);
}
