/*
 * Settings for PortraitMatting.init on top of the base parameters: model file paths, input sizes
 * defaulting to 320 and 512, and matting and low-precision flags, both on by default.
 */
package com.android.algo.portraitmatting;

import androidx.annotation.Keep;

import com.android.algo.base.AlgoParam;

@Keep
public class PortraitMattingParam extends AlgoParam {
    public String segModelPath;
    public String mattingModelPath;
    public int segInputSize = 320;
    public int mattingInputSize = 512;
    public boolean needMatting = true;
    public boolean lowPrecision = true;
}
