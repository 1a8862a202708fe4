/*
 * Holds one contour as an array of points, empty by default.
 */
package com.android.algo.imageClone;

import android.graphics.PointF;

import androidx.annotation.Keep;

// 轮廓数据结构
@Keep
public class Contour {
  public Contour(){
    this.points = new PointF[0];
  }
  public PointF[] points;
};
