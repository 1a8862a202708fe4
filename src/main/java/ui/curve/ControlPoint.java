/*
 * Holds a curve point's pixel position and a selection flag that starts false.
 */
package ui.curve;

import android.graphics.PointF;

public final class ControlPoint {
    public final PointF point;
    public boolean selected;

    public ControlPoint(PointF point) {
        this.point = point;
        this.selected = false;
    }
}
