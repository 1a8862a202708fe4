/*
 * Holds one detected face: an id, its bounding rectangle, landmark points and a three-value pose.
 * Because faceRect is final, copyFrom and clone write into it with set instead of replacing it.
 * copyFrom and setLandmarks reuse the existing arrays when their lengths already match and
 * allocate new ones only otherwise. equals and hashCode rest on faceId and faceRect alone.
 */
package app.edit;

import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.alnolix.midaza.baseutil.extension.geometry.PointF3D;

public final
class FaceInfo2 implements Cloneable {
    //多人脸索引号
    public
    int faceId;
    //裁剪矩形框
    public final
    RectF faceRect;
    //特征点
    public
    PointF3D[] landmarks;
    //姿态角
    public
    float[] pose;

    public
    FaceInfo2() {
        faceId = -1;
        faceRect = new RectF();
        // The default landmarks array has one null slot, so isValid's length check passes. Only
        // faceId -1 and the empty rectangle mark a new instance invalid.
        landmarks = new PointF3D[1];
        pose = new float[]{0.f, 0.f, 0.f};
    }

    public
    void copyFrom(FaceInfo2 faceInfo) {
        faceId = faceInfo.faceId;
        faceRect.set(faceInfo.faceRect);

        // A null source landmarks array leaves this one untouched. pose has no such check, so the
        // source's pose must be non-null. Landmark points are copied by reference, not duplicated.
        if (faceInfo.landmarks != null) {
            if (landmarks == null
                    || landmarks.length != faceInfo.landmarks.length) {
                landmarks = new PointF3D[faceInfo.landmarks.length];
            }

            System.arraycopy(faceInfo.landmarks, 0, landmarks, 0, faceInfo.landmarks.length);
        }

        if (pose == null
                || faceInfo.pose.length != pose.length) {
            pose = new float[faceInfo.pose.length];
        }

        System.arraycopy(faceInfo.pose, 0, pose, 0, faceInfo.pose.length);
    }

    /**
     * 浅层克隆，新实例的各项属性将与原属性指向同一内存地址
     *
     * @return 新实例
     */
    @Override
    public
    @NonNull
    Object clone() throws CloneNotSupportedException {
        final FaceInfo2 faceInfo = (FaceInfo2) super.clone();
        faceInfo.faceRect.set(faceRect);

        if (faceInfo.landmarks == null
                || faceInfo.landmarks.length != landmarks.length) {
            faceInfo.landmarks = new PointF3D[landmarks.length];
        }

        System.arraycopy(landmarks, 0, faceInfo.landmarks, 0, landmarks.length);


        if (faceInfo.pose == null
                || faceInfo.pose.length != pose.length) {
            faceInfo.pose = new float[pose.length];
        }

        System.arraycopy(pose, 0, faceInfo.pose, 0, pose.length);
        return faceInfo;
    }


    public
    boolean isValid() {
        return faceId >= 0
                && landmarks != null && landmarks.length > 0
                && !faceRect.isEmpty();
    }

    @Override
    public final
    boolean equals(Object o) {
        return (o instanceof FaceInfo2)
                && faceId == ((FaceInfo2) o).faceId
                && faceRect.equals(((FaceInfo2) o).faceRect);
    }

    @Override
    public final
    int hashCode() {
        // Uses the same two fields as equals, so equal faces hash alike.
        return 31 * faceId + faceRect.hashCode();
    }

    /**
     * Writing into the existing array when lengths match means any holder of the previous array
     * sees the new points.
     */
    public
    void setLandmarks(@NonNull PointF3D[] landmarks) {
        if (this.landmarks == null
                || this.landmarks.length != landmarks.length) {
            this.landmarks = new PointF3D[landmarks.length];
        }

        System.arraycopy(landmarks, 0, this.landmarks, 0, landmarks.length);
    }

    @NonNull
    @Override
    public
    String toString() {
        return "FaceDetectProperty{" +
                "mFaceID=" + faceId +
                ", mFaceRectF=" + faceRect +
                '}';
    }

}
