package app.ui.view;

/**
 * Static dp and fraction helpers (see DimensionUtils.kt); the Int ones truncate like dpToPx there.
 */
public final class DimensionUtils {
    /** Pixels for dp, unrounded (dp × density). */
    public static float dpToPixels(Number dp) {
        return dpToFloatPixels(dp.floatValue());
    }

    public static float dpToPx(Number dp) {
        return dpToFloatPixels(dp.floatValue());
    }

    public static int dpToPxInt(float dp) {
        return DimensionUtilsKt.dpToPx(dp);
    }

    public static float dp2px(float dp) {
        return dpToFloatPixels(dp);
    }

    public static int dpToPixelSize(float dp) {
        return DimensionUtilsKt.dpToPx(dp);
    }

    /** Pixels for dp, unrounded (dp × density). */
    public static float dpToFloatPixels(float dp) {
        return dp * android.content.res.Resources.getSystem().getDisplayMetrics().density;
    }

    public static float dpToPixelsFloat(float dp) {
        return dpToFloatPixels(dp);
    }

    public static float toPx(Number dp) {
        return dpToFloatPixels(dp.floatValue());
    }

    /** value / (high - low); see DimensionUtils.kt. */
    public static float normalizeFraction(float value, float low, float high) {
        return DimensionUtilsKt.normalizeFraction(value, low, high);
    }

    public static float percent2(float value, float low, float high) {
        return DimensionUtilsKt.normalizeFraction(value, low, high);
    }

    /** 25 gives 0.25; no clamping. */
    public static float percentToFraction(int percent) {
        return DimensionUtilsKt.percentToFraction(percent);
    }

    /** Keeps value within min..max. */
    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    /** Keeps value between the two bounds, given in either order. */
    public static float updateValue(float value, float bound1, float bound2) {
        return clamp(value, Math.min(bound1, bound2), Math.max(bound1, bound2));
    }
}
