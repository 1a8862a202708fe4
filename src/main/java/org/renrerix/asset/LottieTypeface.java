package org.renrerix.asset;

import androidx.annotation.Keep;

/**
 * What the native font matcher reports of a font file for some code points (FontCollection): how
 * many glyphs the file holds, its style, and whether it has a glyph for every code point.
 */
@Keep
public class LottieTypeface {
    private final int mGlyphCount;
    private final int mWeight;
    private final int mWidth;
    private final int mSlant;
    private final boolean mCoversAll;

    public LottieTypeface(int glyphCount, int weight, int width, int slant, boolean coversAll) {
        mGlyphCount = glyphCount;
        mWeight = weight;
        mWidth = width;
        mSlant = slant;
        mCoversAll = coversAll;
    }

    public int countGlyphs() {
        return mGlyphCount;
    }

    /** The font has exactly this weight, width and slant. */
    public boolean matchStyle(int weight, int width, int slant) {
        return mWeight == weight && mWidth == width && mSlant == slant;
    }

    /** Every code point asked for has a glyph. */
    public boolean check() {
        return mCoversAll;
    }
}
