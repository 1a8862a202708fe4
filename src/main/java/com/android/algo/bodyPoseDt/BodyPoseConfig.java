package com.android.algo.bodyPoseDt;

import androidx.annotation.Keep;

/** Pose engine options, read by the native side at initialize; the defaults are its own. */
@Keep
public class BodyPoseConfig {
}
