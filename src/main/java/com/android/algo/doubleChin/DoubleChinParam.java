/*
 * Settings read by DoubleChin.init: the model path (a file becomes its parent directory), the
 * thread count, and a quality level from LOWER (0) to HIGH (3).
 */
package com.android.algo.doubleChin;

import androidx.annotation.Keep;

import com.android.algo.base.AlgoParam;

@Keep
public class DoubleChinParam extends AlgoParam {
    public String modelPath;
    public int threadCount = 4;
    public static final int LOWER = 0;
    public static final int LOW = 1;
    public static final int NORMAL = 2;
    public static final int HIGH = 3;
    public int quality = NORMAL; // mask的效果0：较差 1.次之 2：正常 3：更好

}
