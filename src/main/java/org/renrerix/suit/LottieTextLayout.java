/*
 * Measures the bounds of laid-out text by filling a TextInfo and passing it to a native method
 * that returns a SizeF. One overload builds the TextInfo from a text asset with an effectively
 * unbounded width. The other checks a caller-filled TextInfo first. Both return a 0x0 size when
 * required input is absent.
 */
package org.renrerix.suit;

import android.text.TextUtils;
import android.util.SizeF;

import org.renrerix.asset.LottieTemplateTextAsset;

public class LottieTextLayout {

    /**
     * Carries the layout inputs to native code; fontManager holds a native pointer, where 0 means
     * none is set.
     */
    public static class TextInfo {
        public float constraintWidth;

        public String text;
        public float letterSpacing;
        public float lineSpaceFactor;
        public int aliment;

        public String fontName;
        public float fontSize;
        public long fontManager;
    }

    public static SizeF measureTextBoundsSize(LottieTemplateTextAsset asset) {
        if (null == asset) {
            return new SizeF(0f, 0f);
        }
        if (asset.template() == null) {
            return new SizeF(0f, 0f);
        }

        TextInfo textInfo = new TextInfo();
        textInfo.text = asset.presentText();
        textInfo.letterSpacing = asset.letterSpacing();
        textInfo.lineSpaceFactor = asset.lineSpaceFactor();
        // The template's native pointer serves as the font manager handle.
        textInfo.fontManager = asset.template().getNativePtr();
        textInfo.fontName = asset.fontName();
        textInfo.fontSize = asset.fontSize();
        // Alignment crosses to native code as the enum ordinal, so reordering the enum changes the
        // value sent.
        textInfo.aliment = asset.aliment().ordinal();
        // Float.MAX_VALUE gives an effectively unbounded constraint width.
        textInfo.constraintWidth = Float.MAX_VALUE;
        return nMeasureTextBoundsSize(textInfo);
    }

    public static SizeF measureTextBoundsSize(TextInfo textInfo) {
        if (null == textInfo) {
            return new SizeF(0f, 0f);
        }
        // Each required input that is missing yields a zero size without reaching native code.
        if (TextUtils.isEmpty(textInfo.fontName)) {
            return new SizeF(0, 0);
        }
        if (textInfo.fontManager == 0L) {
            return new SizeF(0, 0);
        }
        if (TextUtils.isEmpty(textInfo.text)) {
            return new SizeF(0, 0);
        }
        return nMeasureTextBoundsSize(textInfo);
    }

    private native static SizeF nMeasureTextBoundsSize(TextInfo textInfo);
}
