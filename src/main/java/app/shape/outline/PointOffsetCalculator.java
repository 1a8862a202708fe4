/*
 * Moves origin along direction by strengthValue.right times scale, scaling with PointMath.scale
 * and adding with PointMath.add; a null strengthValue throws when its field is read.
 */
package app.shape.outline;

import android.graphics.PointF;

import app.detect.StrengthValue;
import io.PointMath;

public final class PointOffsetCalculator {
    public static PointF offsetPoint(StrengthValue strengthValue, float scale, PointF direction, PointF origin) {
        return PointMath.add(origin, PointMath.scale(direction, strengthValue.right * scale));
    }
}
