package com.android.algo.bodyPoseDt;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/** One person: 18 keypoints, the body box and the face box. */
@Keep
public class BodyPoseResult {
    public List<BodyPoseKeyPoint> keyPoints = new ArrayList<>();
    public BodyBound bodyBound = new BodyBound();
    public BodyBound faceBound = new BodyBound();
}
