/*
 * Wraps a native phantom effect whose blend image, texture, direction and offset setters each
 * forward the value to native code on every call, with no Java-side caching.
 */
package org.renrerix.suit.textEffect;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

@Keep
public class LottieTextPhantomEffect extends LottieTextEffect {

    public LottieTextPhantomEffect(long ptr, LottieTextLayerEffectGroup effectGroup) {
        super(ptr, effectGroup);
    }

    /**
     * Returns void, unlike setDirection and setOffset, so it cannot be chained;
     * setBlendImageTexture likewise returns void.
     */
    public void setBlendBitmap(Bitmap bitmap) {
        nSetBlendImage(mNativePtr, bitmap);
    }

    public void setBlendImageTexture(int texture, int width, int height) {
        nSetBlendImageTexture(mNativePtr, texture, width, height);
    }

    public LottieTextPhantomEffect setDirection(float value) {
        nSetDirection(mNativePtr, value);
        return this;
    }

    public LottieTextPhantomEffect setOffset(float value) {
        nSetOffset(mNativePtr, value);
        return this;
    }

    private native void nSetBlendImage(long nativePtr, Bitmap bitmap);

    private native void nSetBlendImageTexture(long nativePtr, int texture, int width, int height);

    private native void nSetDirection(long nativePtr, float value);

    private native void nSetOffset(long nativePtr, float value);
}
