/*
 * Carries one detected face: an id, raw and crop-relative landmark points, orientation, the face
 * and cropping rectangles, and the landmark arrays split by feature. buildRelativePoints() derives
 * relativePoints from originalPoints and croppingRect, so the cropping rectangle must be set
 * first. isUsable() accepts the record only when the id is non-negative and both rectangles are
 * non-empty. reset() returns the id, both rectangles and every point array to that empty state.
 */
package app.detect;

import android.graphics.RectF;

import com.alnolix.midaza.baseutil.extension.geometry.PointF3D;

import java.util.Arrays;

import logging.Logger2;

public class ParsedFaceInfo {

    /**
     * -1 marks "no face". isUsable() needs a value of 0 or more.
     */
    public int faceId = -1;

    public PointF3D[] originalPoints;
    public PointF3D[] relativePoints;

    public float[] orientation = {0f, 0f, 0f};

    /**
     * Final, so reset() empties it in place. The getter hands out this live instance, not a copy.
     */
    public final RectF faceRect = new RectF();

    public final RectF croppingRect = new RectF();

    public PointF3D[] leftEyePoints;
    public PointF3D[] rightEyePoints;
    public PointF3D[] nosePoints;
    public PointF3D[] mouthPoints;
    public PointF3D[] chinPoints;
    public PointF3D[] leftBrowPoints;
    public PointF3D[] rightBrowPoints;
    public PointF3D[] faceContourPoints;
    public PointF3D[] extraPoints;
    public PointF3D[] eyeCornerPoints;
    public PointF3D[] pupilPoints;
    public PointF3D[] fullPoints;

    public boolean isValidFlag;

    /**
     * True for any non-null array with at least one entry, even if those entries are null.
     */
    public static boolean hasPoints(PointF3D[] data) {
        return data != null && data.length >= 1;
    }

    public static void copyPoints(PointF3D[] src, PointF3D[] dst) {
        // Null arrays or a length mismatch only log a message and leave dst unchanged.
        if (src == null || dst == null || src.length != dst.length) {
            Logger2.log("ParsedFaceInfo", " 检测数据异常 。。。 ");
            return;
        }
        // Copies references only, so both arrays then share the same PointF3D objects.
        System.arraycopy(src, 0, dst, 0, src.length);
    }

    public PointF3D[] getFullPoints() {
        return fullPoints;
    }

    public RectF getCroppingRect() {
        return croppingRect;
    }

    public PointF3D[] getLeftEyePoints() {
        return leftEyePoints;
    }

    public PointF3D[] getNosePoints() {
        return nosePoints;
    }

    public PointF3D[] getFaceContourPoints() {
        return faceContourPoints;
    }

    public PointF3D[] getPupilPoints() {
        return pupilPoints;
    }

    public PointF3D[] getEyeCornerPoints() {
        return eyeCornerPoints;
    }

    public PointF3D[] getRightBrowPoints() {
        return rightBrowPoints;
    }

    public PointF3D[] getLeftBrowPoints() {
        return leftBrowPoints;
    }

    public PointF3D[] getRightEyePoints() {
        return rightEyePoints;
    }

    public PointF3D[] getMouthPoints() {
        return mouthPoints;
    }

    public PointF3D[] getExtraPoints() {
        return extraPoints;
    }

    public boolean isUsable() {
        // RectF.isEmpty is true when left >= right or top >= bottom, so a zero-width or
        // zero-height rectangle fails this check.
        return (faceId >= 0 && !faceRect.isEmpty() && !croppingRect.isEmpty());
    }

    public void reset() {
        // orientation and isValidFlag keep their values through a reset.
        faceId = -1;
        originalPoints = null;
        relativePoints = null;
        faceRect.setEmpty();
        croppingRect.setEmpty();
        leftEyePoints = null;
        rightEyePoints = null;
        nosePoints = null;
        mouthPoints = null;
        chinPoints = null;
        leftBrowPoints = null;
        rightBrowPoints = null;
        faceContourPoints = null;
        extraPoints = null;
        eyeCornerPoints = null;
        pupilPoints = null;
        fullPoints = null;
    }

    // 将原始点转换为相对裁剪区域的坐标，空点记为原点
    public void buildRelativePoints() {
        // With no original points the method returns early, and any earlier relativePoints stay in
        // place.
        if (originalPoints == null || originalPoints.length <= 0) {
            return;
        }
        PointF3D[] result = new PointF3D[originalPoints.length];
        for (int i = 0; i < originalPoints.length; i++) {
            // Each result point is a new object, so changing relativePoints never alters
            // originalPoints.
            PointF3D point = new PointF3D();
            result[i] = point;
            PointF3D source = originalPoints[i];
            if (source == null) {
                point.set(0f, 0f, 0f);
            } else {
                // Only x and y shift, and z is kept. E.g. source (120, 80, 5) with croppingRect
                // left 100 and top 50 becomes (20, 30, 5).
                point.set(source.x - croppingRect.left, source.y - croppingRect.top, source.z);
            }
        }
        relativePoints = result;
    }

    @Override
    public String toString() {
        return "ParsedFaceInfo{" +
                "faceId=" + faceId +
                ", orientation=" + Arrays.toString(orientation) +
                ", faceRect=" + faceRect +
                ", croppingRect=" + croppingRect +
                '}';
    }

}
