package androidx.transition;

import android.graphics.PointF;

/** The program's own point maths under this name (not the Transition library's). */
public final class PointShiftForward {
    /** point + direction × strength × factor, as a new point (PointShiftBackward.shift moves the other way). */
    public static PointF shift(float strength, float factor, PointF direction, PointF point) {
        float amount = strength * factor;
        return new PointF(point.x + direction.x * amount, point.y + direction.y * amount);
    }
}
