package com.android.algo.face.light;

import androidx.annotation.Keep;

import com.android.algo.base.AlgoParam;

/** 人像光照算法参数 */
@Keep
public class FaceLightAlgoParam extends AlgoParam {
  /** 模型文件路径 */
  public String modelPath;
}
