package app.shape.outline;

import android.graphics.PointF;

import app.detect.StrengthValue;
import io.PointMath;

/**
 * The right-side counterpart of FragmentUtils.transformPoint: moves a point by the value's right
 * factor.
 */
public final class SidePointWarp {

    private SidePointWarp() {
    }

    /** Returns base plus point scaled by the value's right factor times param. */
    public static PointF transformPoint(StrengthValue sv, float param, PointF point, PointF base) {
        return PointMath.add(base, PointMath.scale(point, sv.right * param));
    }
}
