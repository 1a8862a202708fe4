package com.android.algo.bodyPoseDt;

import androidx.annotation.Keep;

import java.util.ArrayList;

/** The 73 body contour points with their scores. */
@Keep
public class BodyContourResult {
    public ArrayList<BodyPoseKeyPoint> contourPoints = new ArrayList<>();
}
