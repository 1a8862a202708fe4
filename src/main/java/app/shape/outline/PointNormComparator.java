/*
 * Orders PointF values by ascending PointMath.length through Double.compare, and a non-PointF
 * argument throws ClassCastException.
 */
package app.shape.outline;

import android.graphics.PointF;

import io.PointMath;

import java.util.Comparator;

public final class PointNormComparator implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        return Double.compare(PointMath.length((PointF) a), PointMath.length((PointF) b));
    }
}
