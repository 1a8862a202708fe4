/*
 * Maps a PointF to its PointMath.length as a double, and a non-PointF argument throws
 * ClassCastException.
 */
package app.shape.outline;

import android.graphics.PointF;

import io.PointMath;

import java.util.function.ToDoubleFunction;

public final class PointNormFunction implements ToDoubleFunction {
    @Override
    public final double applyAsDouble(Object obj) {
        return PointMath.length((PointF) obj);
    }
}
