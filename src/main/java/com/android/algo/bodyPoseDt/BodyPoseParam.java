/*
 * Settings for BodyPoseDetect: a model path that must exist, and a pose config that is non-null by
 * default and is passed to native initialize.
 */
package com.android.algo.bodyPoseDt;

import androidx.annotation.Keep;

import com.android.algo.base.AlgoParam;

@Keep
public class BodyPoseParam extends AlgoParam {
    public String modelPath;

    public BodyPoseConfig poseConfig = new BodyPoseConfig();
}
