package org.renrerix.suit;

import androidx.annotation.Keep;

import org.renrerix.asset.LottieLayerModel;
import org.renrerix.asset.LottieTemplateAsset;

/**
 * A layer of a loaded template. The native side makes it and sets mNativePtr (and mAsset for a
 * layer that shows an asset); every setter goes to the native layer and returns this for chaining.
 * Changes show once markInvalidate is called.
 */
@Keep
public class LottieLayer {
    protected long mNativePtr;
    protected LottieTemplateAsset mAsset;

    /** The asset the layer shows, or null. */
    public LottieTemplateAsset asset() {
        return mAsset;
    }

    public long layerId() {
        return nLayerId(mNativePtr);
    }

    public LottieLayerModel layerModel() {
        return nLayerModel(mNativePtr);
    }

    /** A disabled layer stays in the template but is not drawn. */
    public LottieLayer setEnable(boolean enable) {
        nSetEnable(mNativePtr, enable);
        return this;
    }

    /** When the layer starts to show, in ns of the timeline. */
    public LottieLayer setInFrameNs(long frameTimeNs) {
        nSetInFrameNs(mNativePtr, frameTimeNs);
        return this;
    }

    /** When the layer stops showing, in ns of the timeline. */
    public LottieLayer setOutFrameNs(long frameTimeNs) {
        nSetOutFrameNs(mNativePtr, frameTimeNs);
        return this;
    }

    /** Rotation in degrees. */
    public LottieLayer setRotate(float degrees) {
        nSetRotate(mNativePtr, degrees);
        return this;
    }

    /** Scale by (scaleX, scaleY) about (pivotX, pivotY). */
    public LottieLayer setScale(float scaleX, float scaleY, float pivotX, float pivotY) {
        nSetScale(mNativePtr, scaleX, scaleY, pivotX, pivotY);
        return this;
    }

    public LottieLayer setTranslate(float dx, float dy) {
        nSetTranslate(mNativePtr, dx, dy);
        return this;
    }

    /** Drawing order among the template's layers. */
    public LottieLayer setLayerIndex(int index) {
        nSetLayerIndex(mNativePtr, index);
        return this;
    }

    /** Marks the layer for redraw in the next frame. */
    public void markInvalidate() {
        nMarkInvalidate(mNativePtr);
    }

    private native long nLayerId(long nativePtr);

    private native LottieLayerModel nLayerModel(long nativePtr);

    private native void nSetEnable(long nativePtr, boolean enable);

    private native void nSetInFrameNs(long nativePtr, long frameTimeNs);

    private native void nSetOutFrameNs(long nativePtr, long frameTimeNs);

    private native void nSetRotate(long nativePtr, float degrees);

    private native void nSetScale(long nativePtr, float scaleX, float scaleY, float pivotX, float pivotY);

    private native void nSetTranslate(long nativePtr, float dx, float dy);

    private native void nSetLayerIndex(long nativePtr, int index);

    private native void nMarkInvalidate(long nativePtr);
}
