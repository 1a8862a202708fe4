package com.android.algo.bodyPoseDt;

import android.graphics.PointF;

import androidx.annotation.Keep;

/** One body keypoint (or contour point) and its confidence. */
@Keep
public class BodyPoseKeyPoint {
    public PointF point;
    public float score;
}
