/*
 * Holds one polygon vertex with the midpoints toward its previous and next neighbours.
 */
package app.glow;

import android.graphics.PointF;

public final class CurvePoints {
    public PointF nextMid;
    public PointF point;
    public PointF prevMid;
}
