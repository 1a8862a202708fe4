/*
 * Holds raw detection output as flat arrays laid out face by face, and can expand them into one
 * FaceInfo per face. parseFaceInfo rebuilds faceInfoList from scratch. Full mode takes 181
 * landmarks and 19 calva points per face, and fast mode takes 101 and 9. If any array is too short
 * for faceNum, the list is emptied and an IllegalStateException is thrown.
 */
package com.android.algo.facedt;

import android.graphics.PointF;
import android.graphics.Rect;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class FaceResult {
  /// 人脸数目 shape: 1
  public int faceNum;
  /// 人脸框，格式：left, top, right, bottom，shape: [faceNum, 4]
  public int[] faceRect;
  // 人脸点 - 升序顺序:[x0, y0, x1, y1, ...]  shape: [faceNum, 181 * 2]
  public float[] faceLandmarkPoint;
  // 人脸角度（单位：度) - [Roll, Pitch, Yaw]  shape: [faceNum, 3]
  public float[] faceOrientation;
  // 头顶点 [x0, y0,...] shape: [faceNum, 2 * calvaSize]
  public float[] calvaPoint;
  // 人脸得分 shape: [faceNum, ]
  public float[] faceScore;

  // 人脸点深度（人脸点个数 1:1对应) shape: [181, ]
  public float[] faceLandmarkDepth;
  // 头顶点深度 shape: [181, ]
  public float[] calvaDepth;

  @Keep public List<FaceInfo> faceInfoList = new ArrayList<>();
  // 人脸信息

  public FaceResult(
      int faceNum,
      int[] faceRect,
      float[] faceLandmarkPoint,
      float[] faceOrientation,
      float[] calvaPoint,
      float[] faceScore,
      float[] faceLandmarkDepth,
      float[] calvaDepth) {
    this.faceNum = faceNum;
    this.faceRect = faceRect;
    this.faceLandmarkPoint = faceLandmarkPoint;
    this.faceOrientation = faceOrientation;
    this.calvaPoint = calvaPoint;
    this.faceScore = faceScore;
    this.faceLandmarkDepth = faceLandmarkDepth;
    this.calvaDepth = calvaDepth;
  }

  public void parseFaceInfo(boolean fastmode) {
    faceInfoList.clear();
    try {
      for (int i = 0; i < faceNum; i++) {
        FaceInfo faceInfo = new FaceInfo();
        List<PointF> facePoints = new ArrayList<>();
        int pointNum = 181;
        if (fastmode) {
          pointNum = 101;
        }
        // Face i starts at pointNum * 2 * i. In full mode face 1 reads indices 362 to 723, and in
        // fast mode it reads 202 to 403.
        for (int j = 0; j < pointNum * 2; j += 2) {
          PointF pointF =
              new PointF(faceLandmarkPoint[j + pointNum * 2 * i],
                  faceLandmarkPoint[j + pointNum * 2 * i + 1]);
          facePoints.add(pointF);
        }
        faceInfo.facePoints = facePoints;
        int balanceNum = 19;
        if (fastmode) {
          balanceNum = 9;
        }

        List<PointF> calvaPoints = new ArrayList<>();
        // With 19 calva points, face 1 reads calvaPoint indices 38 to 75.
        for (int j = 0; j < balanceNum * 2; j += 2) {
          PointF pointF =
              new PointF(calvaPoint[j + 2 * balanceNum * i],
                  calvaPoint[j + 2 * balanceNum * i + 1]);
          calvaPoints.add(pointF);
        }
        faceInfo.calvaPoints = calvaPoints;
        faceInfo.faceScore = faceScore[i];
        // Rect and orientation use strides of 4 and 3, so face 2 reads faceRect[8..11] and
        // faceOrientation[6..8].
        faceInfo.faceRect =
            new Rect(
                faceRect[4 * i],
                faceRect[4 * i + 1],
                faceRect[4 * i + 2],
                faceRect[4 * i + 3]);
        faceInfo.orientationRoll = faceOrientation[3 * i];
        faceInfo.orientationPitch = faceOrientation[3 * i + 1];
        faceInfo.orientationYaw = faceOrientation[3 * i + 2];
        // Depths are filled only in full mode, and every face receives the same first 181 entries
        // of each depth array.
        if (!fastmode) {
          for (int j = 0; j < 181; j++) {
            faceInfo.faceDepths.add(faceLandmarkDepth[j]);
          }
          for (int j = 0; j < 181; j++) {
            faceInfo.calvaDepths.add(calvaDepth[j]);
          }
        }
        faceInfoList.add(faceInfo);
      }
    } catch (Throwable e) {
      e.printStackTrace();
      // A short or null array surfaces here as an index or null error. Clearing the list keeps a
      // partial parse from being visible before the wrapped exception is rethrown.
      faceInfoList.clear();
      throw new IllegalStateException("Face arrays do not match faceNum", e);
    }
  }
}
