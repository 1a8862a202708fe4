/*
 * Holds index ranges into a body point array, plus two readers: one fetches a single point and the
 * other copies a run of points.
 */
package app.shape.outline;

import android.graphics.PointF;
import android.util.Log;

public final class BodyControlPoints {
    public static final int[] chestRange = {63, 4};
    public static final int[] hipRange = {17, 45};
    /** The four points after the lower anchor 72, as waistRange follows the waist anchor 67. */
    public static final int[] lowerRange = {73, 4};
    public static final int[] shoulderRange = {67, 72};
    public static final int[] waistRange = {68, 4};

    /**
     * The array element itself is returned, not a copy, while a null array or an index at or past
     * the end yields a new (0,0) point.
     */
    public static PointF getPointOrDefault(PointF[] pointFArr, int n) {
        PointF pointF = new PointF();
        if (pointFArr != null && pointFArr.length > n) {
            pointF = pointFArr[n];
        }
        return pointF;
    }

    /**
     * A null array, a negative n or n2, or a run past the end is caught, logged and gives null.
     */
    public static PointF[] sliceControlPoints(int n, int n2, PointF[] pointFArr) {
        try {
            PointF[] pointFArr2 = new PointF[n2];
            System.arraycopy(pointFArr, n, pointFArr2, 0, n2);
            return pointFArr2;
        } catch (Exception exception) {
            Log.e("BodyControlPointParser", "parseDetectData: ", exception);
            return null;
        }
    }
}
