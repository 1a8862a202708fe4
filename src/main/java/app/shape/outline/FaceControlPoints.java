/*
 * Holds index ranges into a 3D face point array and copies runs of points out of it; centerRange
 * and noseRange hold the same values.
 */
package app.shape.outline;

import android.util.Log;

import com.alnolix.midaza.baseutil.extension.geometry.PointF3D;

public final class FaceControlPoints {
    public static final int[] browRange = {92, 24};
    /** The face's centre line (taken as the nose points); entry 3 is the reference the outline is expanded from, entries 0 and 4 give the mid line. */
    public static final int[] centerRange = {0, 28};
    public static final int[] cheekRange = {48, 20};
    public static final int[] chinRange = {28, 20};
    public static final int[] contourRange = {68, 24};
    public static final int[] faceRange = {143, 22};
    public static final int[] innerMouthRange = {181, 19};
    public static final int[] leftEyeRange = {116, 5};
    public static final int[] lipRange = {138, 5};
    public static final int[] mouthRange = {126, 12};
    public static final int[] noseRange = {0, 28};
    public static final int[] pupilRange = {165, 16};
    public static final int[] rightEyeRange = {121, 5};

    /**
     * Returns a new array of n2 entries copied from index n, or logs and returns null when a null
     * array, a negative argument or an overrun makes the copy throw.
     */
    public static PointF3D[] sliceControlPoints3D(PointF3D[] pointF3DArray, int n, int n2) {
        try {
            PointF3D[] pointF3DArray2 = new PointF3D[n2];
            System.arraycopy(pointF3DArray, n, pointF3DArray2, 0, n2);
            return pointF3DArray2;
        } catch (Exception exception) {
            Log.e("FaceControlPointParser", "parseDetectData: ", exception);
            return null;
        }
    }
}
