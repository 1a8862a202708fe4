/*
 * Exposes a text layer whose state lives natively behind the inherited mNativePtr: setters forward
 * to native and return this for chaining, and getters return native results. The effect group is
 * fetched once and cached, and markInvalidate also marks that group's frame dirty once it exists.
 * ShapeGlyphInfo carries a font family name and whether that font is activated.
 */
package org.renrerix.suit;

import android.graphics.RectF;

import androidx.annotation.Keep;

import or.ChunkedUploadContinuation;

import org.renrerix.suit.textEffect.LottieTextLayerEffectGroup;

@Keep
public class LottieTextLayer extends LottieLayer {

    /**
     * Null until textEffects is first called; after that the cached group is returned.
     */
    private LottieTextLayerEffectGroup mTextEffects;

    public float fontSpacing() {
        return nFontSpacing(mNativePtr);
    }

    public ShapeGlyphInfo shapeGlyphInfo() {
        return nShapeGlyphInfo(mNativePtr);
    }

    /**
     * 设置画面尺寸密度
     * @param density
     * @return LottieTextLayer
     */
    public LottieTextLayer setDensity(float density) {
        nSetDensity(mNativePtr, density);
        return this;
    }

    /**
     * 设置是否为预览模式
     * @param isPreview
     * @return LottieTextLayer
     */
    public LottieTextLayer setPreviewMode(boolean isPreview) {
        nSetPreviewMode(mNativePtr, isPreview);
        return this;
    }

    /**
     * 设置空文字状态下是否需要显示键入提示
     * @param show - 是否显示键入提示
     * @return LottieTextLayer
     */
    public LottieTextLayer setIsShowInputCursor(boolean show) {
        nSetShowInputHintWhenBlank(mNativePtr, show);
        return this;
    }

    public void setEnableCaptureCache(boolean isCache) {
        nSetEnableCaptureCache(mNativePtr, isCache);
    }

    public LottieTextLayerEffectGroup textEffects(){
        if (mTextEffects != null) {
            return mTextEffects;
        }

        // A null native result is stored as well, so the next call asks native again.
        mTextEffects = nTextEffects(mNativePtr);
        return mTextEffects;
    }

    @Override
    public void markInvalidate() {
        super.markInvalidate();

        // Copied to a local so the null check and the call use the same reference; a group that
        // was never fetched is skipped.
        LottieTextLayerEffectGroup effectGroup = mTextEffects;
        if (effectGroup != null) {
            effectGroup.markFrameDirty();
        }
    }

    public RectF measureContentBounds() {
        // Returns an empty RectF when the handle fails isValidPtr or when native returns null.
        if (!ChunkedUploadContinuation.isValidPtr(mNativePtr, "measureContentBounds")) {
            return new RectF();
        }

        RectF contentBounds = nMeasureContentBounds(mNativePtr);

        if (contentBounds == null) {
            contentBounds = new RectF(0,0,0,0);
        }

        return contentBounds;
    }

    private native RectF nMeasureContentBounds(long nativePtr);
    private native ShapeGlyphInfo nShapeGlyphInfo(long nativePtr);
    private native void nSetDensity(long nativePtr, float density);
    private native void nSetEnableCaptureCache(long nativePtr, boolean isCache);
    private native void nSetPreviewMode(long nativePtr, boolean isPreview);
    private native float nFontSpacing(long nativePtr);
    private native void nSetShowInputHintWhenBlank(long nativePtr, boolean show);
    private native LottieTextLayerEffectGroup nTextEffects(long nativePtr);

    /**
     * Returned by nShapeGlyphInfo; both fields are final and are set only by the constructor.
     */
    @Keep
    public static class ShapeGlyphInfo {
        public final String familyName;
        public final boolean fontActivated;

        public ShapeGlyphInfo(String familyName, boolean fontActivated) {
            this.familyName = familyName;
            this.fontActivated = fontActivated;
        }
    }
}
