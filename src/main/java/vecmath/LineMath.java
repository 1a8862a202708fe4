package vecmath;

import android.graphics.PointF;

/**
 * Side tests of a point against a directed line.
 */
public final class LineMath {

    private LineMath() {
    }

    /**
     * True when point lies on the edge from start to end or on its inner side: the right-hand side
     * in screen coordinates (y down), which is the inside of a quad whose corners run clockwise on
     * screen, as matrix-mapped rect corners (left-top, right-top, right-bottom, left-bottom) do.
     */
    public static boolean isOnInnerSide(PointF start, PointF end, PointF point) {
        float cross = (end.x - start.x) * (point.y - start.y) - (end.y - start.y) * (point.x - start.x);
        return cross >= 0f;
    }
}
