/*
 * Small geometry and Bundle helpers. scaleRect maps each edge of a rect through Interpolation.
 * requireKey rejects a Bundle lacking a key. calculatePreviewRect centres the largest rect of a
 * given ratio inside a size.
 */
package graphics;

import android.graphics.RectF;
import android.os.Bundle;
import interpolation.Interpolation;
public final class RectUtils {

    public static RectF scaleRect(RectF oldBounds, float oldWidth, float oldHeight, float newWidth, float newHeight) {
        // A null rect yields null. Left and right use the width arguments; top and bottom use the
        // height arguments.
        return oldBounds == null ? null
                : new RectF(
                        Interpolation.interpolate(oldBounds.left, newWidth, oldWidth, newWidth),
                        Interpolation.interpolate(oldBounds.top, newHeight, oldHeight, newHeight),
                        Interpolation.interpolate(oldBounds.right, newWidth, oldWidth, newWidth),
                        Interpolation.interpolate(oldBounds.bottom, newHeight, oldHeight, newHeight));
    }

    public static void requireKey(Bundle bundle, String key) {
        // The exception message ends with the missing key's name.
        if (!bundle.containsKey(key)) throw new IllegalArgumentException("Bundle must contain ".concat(key));
    }


    /**
     * The largest rect of the given width/height ratio, centred in a region of the given size.
     * Example: 1000x800 with ratio 1 gives (100, 0, 900, 800).
     */
    public static RectF calculatePreviewRect(app.geom.IntSize size, float ratio) {
        float width = size.width;
        float height = size.height;
        // If the ratio is wider than the region, width is kept and height shrinks; otherwise
        // height is kept. For example, 1000x800 with ratio 2: since 2 > 1.25, height becomes 500
        // and top is 150, giving (0, 150, 1000, 650).
        if (ratio > width / height) {
            height = width / ratio;
        } else {
            width = height * ratio;
        }
        float left = (size.width - width) / 2f;
        float top = (size.height - height) / 2f;
        return new RectF(left, top, left + width, top + height);
    }
}
