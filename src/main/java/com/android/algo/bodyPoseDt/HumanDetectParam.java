/*
 * Holds the model file path for HumanDetect; init returns false if that file does not exist.
 */
package com.android.algo.bodyPoseDt;

import androidx.annotation.Keep;

import com.android.algo.base.AlgoParam;

@Keep
public class HumanDetectParam extends AlgoParam {
    public String modelPath;
}
