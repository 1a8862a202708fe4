package com.android.algo.facedt;

import android.graphics.PointF;
import android.graphics.Rect;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/** One detected face, unpacked from FaceResult's flat arrays by parseFaceInfo. */
@Keep
public class FaceInfo {
  public List<PointF> facePoints = new ArrayList<>();
  public List<PointF> calvaPoints = new ArrayList<>();
  public float faceScore;
  public Rect faceRect;
  public float orientationRoll;
  public float orientationPitch;
  public float orientationYaw;
  // One depth per landmark / calva point; filled only in full mode.
  public List<Float> faceDepths = new ArrayList<>();
  public List<Float> calvaDepths = new ArrayList<>();
}
