/*
 * Wraps a native overlay effect that blends a bitmap or a texture into the text and applies a hue
 * value; setters forward to native and return this for chaining.
 */
package org.renrerix.suit.textEffect;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

@Keep
public class LottieTextOverlayEffect extends LottieTextEffect {

    /**
     * Last texture id passed to setBlendImageTexture; starts at 0 and is not changed by
     * setBlendBitmap.
     */
    private int blendImageTexture;

    public LottieTextOverlayEffect(long ptr, LottieTextLayerEffectGroup effectGroup) {
        super(ptr, effectGroup);
    }

    public LottieTextOverlayEffect setBlendBitmap(Bitmap bitmap) {
        nSetBlendImage(mNativePtr, bitmap);
        return this;
    }

    /**
     * Skips the native call when the id matches the cached one, even if width or height differ, so
     * a new size only reaches native together with a new id.
     */
    public LottieTextOverlayEffect setBlendImageTexture(int texture, int width, int height) {
        if (blendImageTexture == texture) {
            return this;
        }
        blendImageTexture = texture;
        nSetBlendImageTexture(mNativePtr, texture, width, height);
        return this;
    }

    public LottieTextOverlayEffect setHue(float value) {
        nSetHue(mNativePtr, value);
        return this;
    }

    private native void nSetBlendImage(long nativePtr, Bitmap bitmap);

    private native void nSetBlendImageTexture(long nativePtr, int texture, int width, int height);

    private native void nSetHue(long nativePtr, float value);
}
