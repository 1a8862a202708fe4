package com.android.inshot.facedt;

import android.graphics.PointF;
import android.graphics.Rect;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * The entity class returned from native.
 */
@Keep
public class FaceResult {

    public int faceNum;

    /**
     * array length is faceNum * 4
     * data is Rect(int left, int top, int right, int bottom) for each face
     */
    public int[] faceRect;

    /**
     * array length is faceNum * 181 * 2
     * data is PointF(float x, float y) for each face
     */
    public float[] faceLandmarkPoint;
    /**
     * array length is faceNum * 38 * 2
     * data is PointF(float x, float y) for each face
     */
    public float[] calvaPoint;
    /**
     * array length is faceNum * 3
     * data is (float roll, float pitch, float yaw) for each face
     */
    public float[] faceOrientation;
    /**
     * array length is faceNum
     * data is float score for each face
     */
    public float[] faceScore;

    public float[] faceLandmarkDepth;
    public float[] calvaDepth;

    public List<FaceInfo> faceInfoList = new ArrayList<>();

    public FaceResult(int faceNum, int[] faceRect, float[] faceLandmarkPoint, float[] faceOrientation, float[] calvaPoint, float[] faceScore, float[] faceLandmarkDepth, float[] calvaDepth) {
        this.faceNum = faceNum;
        this.faceRect = faceRect;
        this.faceLandmarkPoint = faceLandmarkPoint;
        this.faceOrientation = faceOrientation;
        this.calvaPoint = calvaPoint;
        this.faceScore = faceScore;
        this.faceLandmarkDepth = faceLandmarkDepth;
        this.calvaDepth = calvaDepth;
    }

    public void parseFaceInfo(boolean compact) {
        faceInfoList.clear();

        try {
            int cur = 0;

            for (int i = 0; i < faceNum; i++) {
                FaceInfo info = new FaceInfo();

                ArrayList<PointF> landmarks = new ArrayList<>();
                for (int j = 0, length = 2 * (compact ? 101 : 181); j < length; j += 2) {
                    int offset = i * length + j;
                    landmarks.add(new PointF(faceLandmarkPoint[offset], faceLandmarkPoint[offset + 1]));
                }
                info.facePoints = landmarks;

                ArrayList<PointF> calvaPoints = new ArrayList<>();
                {
                    final int length = 2 * 38;
                    for (int j = 0; j < length; j += 2) {
                        int offset = i * length + j;
                        calvaPoints.add(new PointF(calvaPoint[offset], calvaPoint[offset + 1]));
                    }
                }
                info.calvaPoints = calvaPoints;
                info.faceScore = faceScore[i];

                int offset = i * 4;
                int left = faceRect[offset];
                int top = faceRect[offset + 1];
                int right = faceRect[offset + 2];
                int bottom = faceRect[offset + 3];

                info.faceRect = new Rect(left, top, right, bottom);

                info.orientationRoll = faceOrientation[i * 3];
                info.orientationPitch = faceOrientation[i * 3 + 1];
                info.orientationYaw = faceOrientation[i * 3 + 2];
                if (!compact) {
                    int j = 0;
                    while (j < 181) {
                        info.faceDepths.add(faceLandmarkDepth[i * 181 + j]);
                        j++;
                    }

                    cur = 0;

                    while (cur < 38) {
                        info.calvaDepths.add(calvaDepth[i * 38 + cur]);
                        cur++;
                    }
                }
                faceInfoList.add(info);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
