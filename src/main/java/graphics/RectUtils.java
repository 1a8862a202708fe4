package graphics;

import android.graphics.RectF;
import android.os.Bundle;
import interpolation.Interpolation;
public final class RectUtils {

    /**
     * Returns null for null bounds. Left and right are mapped with the widths, and top and bottom
     * with the heights.
     */
    public static RectF scaleRect(RectF oldBounds, float oldWidth, float oldHeight, float newWidth, float newHeight) {
        return oldBounds == null ? null
                : new RectF(
                        Interpolation.interpolate(oldBounds.left, newWidth, oldWidth, newWidth),
                        Interpolation.interpolate(oldBounds.top, newHeight, oldHeight, newHeight),
                        Interpolation.interpolate(oldBounds.right, newWidth, oldWidth, newWidth),
                        Interpolation.interpolate(oldBounds.bottom, newHeight, oldHeight, newHeight));
    }

    /**
     * Throws IllegalArgumentException naming the missing key. A null bundle throws
     * NullPointerException instead.
     */
    public static void requireKey(Bundle bundle, String key) {
        if (!bundle.containsKey(key)) throw new IllegalArgumentException("Bundle must contain ".concat(key));
    }

}
