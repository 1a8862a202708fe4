/*
 * Wraps a native underline effect with a height, a list of underline colors, and a stroke color
 * and width. Height, stroke color and width are read back from native, but the colors are read
 * from a Java field because no native getter for them exists here.
 */
package org.renrerix.suit.textEffect;

import androidx.annotation.Keep;

import org.renrerix.suit.text.TextUnderlineInfo;

@Keep
public class LottieTextUnderlineEffect extends LottieTextEffect {

    /**
     * Holds the exact array last passed to setUnderlineColors, not a copy, so later edits to that
     * array show up in underlineColors; null until the first set.
     */
    private int[] mUnderlineColors;

    public LottieTextUnderlineEffect(long ptr, LottieTextLayerEffectGroup effectGroup) {
        super(ptr, effectGroup);
    }

    public LottieTextUnderlineEffect setStrokeColor(int value) {
        nSetStrokeColor(mNativePtr, value);
        return this;
    }

    public LottieTextUnderlineEffect setStrokeWidth(float value) {
        nSetStrokeWidth(mNativePtr, value);
        return this;
    }

    /**
     * Native is called before the field is stored, so if the native call throws, the field keeps
     * the previous array.
     */
    public LottieTextUnderlineEffect setUnderlineColors(int[] arr) {
        nSetUnderlineColors(mNativePtr, arr);
        mUnderlineColors = arr;
        return this;
    }

    public LottieTextUnderlineEffect setUnderlineHeight(float value) {
        nSetUnderlineHeight(mNativePtr, value);
        return this;
    }

    /**
     * Applies height, colors, stroke color, then stroke width from the info; the colors come from
     * its getColor.
     */
    public LottieTextUnderlineEffect setUnderlineInfo(TextUnderlineInfo info) {
        setUnderlineHeight(info.getUnderlineHeight())
            .setUnderlineColors(info.getColor())
            .setStrokeColor(info.getStrokeColor())
            .setStrokeWidth(info.getStrokeSize());
        return this;
    }

    public int strokeColor() {
        return nStrokeColor(mNativePtr);
    }

    public float strokeWidth() {
        return nStrokeWidth(mNativePtr);
    }

    /**
     * Returns null if colors were never set, otherwise the stored reference itself, which callers
     * can modify.
     */
    public int[] underlineColors() {
        return mUnderlineColors;
    }

    public float underlineHeight() {
        return nUnderlineHeight(mNativePtr);
    }

    private native void nSetStrokeColor(long nativePtr, int color);

    private native void nSetStrokeWidth(long nativePtr, float value);

    private native void nSetUnderlineColors(long nativePtr, int[] colors);

    private native void nSetUnderlineHeight(long nativePtr, float value);

    private native int nStrokeColor(long nativePtr);

    private native float nStrokeWidth(long nativePtr);

    private native float nUnderlineHeight(long nativePtr);
}
