/*
 * Init parameters that add the model path, which may be a file or a directory.
 */
package com.android.algo.fendaTroSeg;

import androidx.annotation.Keep;

import com.android.algo.base.AlgoParam;

@Keep
public class FendaTroSegParam extends AlgoParam {

  public String modelPath;
}
