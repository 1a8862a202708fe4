/*
 * Wraps a native text asset. Each getter passes the inherited mNativePtr to a native method and
 * returns its answer, and setFontName writes back through the same handle, so the handle must be
 * set by the native side before any call. Only two values are adjusted on the Java side: a null
 * font name becomes an empty string, and an alignment index outside the enum falls back to Left.
 */
package org.renrerix.asset;

import androidx.annotation.Keep;

import org.renrerix.suit.LottieTemplate;

/**
 * A text slot of a template: its text and how it is set (font, size, spacing, alignment), read
 * from the native asset.
 */
@Keep
public class LottieTemplateTextAsset extends LottieTemplateAsset {

    /** Text alignment; the native side takes the ordinal. */
    public enum TextAliment {
        Left,
        Right,
        Center
    }

    public LottieTemplateTextAsset(LottieTemplate template) {
        super(template);
    }

    @Override
    public LottieTemplateAssetType assetType() {
        return LottieTemplateAssetType.Text;
    }

    @Override
    public String fid() {
        // Asked of native on each call, so a manager keyed by fid holds the fid as it was when the
        // asset was added.
        return nFid(mNativePtr);
    }

    /** Text slots the user fills are placeholders. */
    @Override
    public boolean isPlaceholderAsset() {
        return true;
    }

    @Override
    public long preComId() {
        return nPreComId(mNativePtr);
    }

    /** The text shown. */
    public String presentText() {
        return nPresentText(mNativePtr);
    }

    public float letterSpacing() {
        return nLetterSpacing(mNativePtr);
    }

    public float lineSpaceFactor() {
        return nLineSpaceFactor(mNativePtr);
    }

    public String fontName() {
        String name = nFontName(mNativePtr);
        return name == null ? "" : name;
    }

    public void setFontName(String fontName) {
        nSetFontName(mNativePtr, fontName);
    }

    public float fontSize() {
        return nFontSize(mNativePtr);
    }

    public TextAliment aliment() {
        TextAliment[] values = TextAliment.values();
        int index = nAliment(mNativePtr);
        // Index 2 gives Center; -1 or 3 give Left.
        return index >= 0 && index < values.length ? values[index] : TextAliment.Left;
    }

    private native String nFid(long nativePtr);

    private native long nPreComId(long nativePtr);

    private native String nPresentText(long nativePtr);

    private native float nLetterSpacing(long nativePtr);

    private native float nLineSpaceFactor(long nativePtr);

    private native String nFontName(long nativePtr);

    private native void nSetFontName(long nativePtr, String fontName);

    private native float nFontSize(long nativePtr);

    private native int nAliment(long nativePtr);
}
