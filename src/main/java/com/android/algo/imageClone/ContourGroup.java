/*
 * Holds one outer boundary contour with its holes; ImageClone sets numHole to the hole array
 * length.
 */
package com.android.algo.imageClone;

import androidx.annotation.Keep;

// 轮廓组数据结构
@Keep
public class ContourGroup {
  public ContourGroup() {
    this.boundaryArray = new Contour[0];
    this.holeArray = new Contour[0];
  }
  public int numHole;
  public Contour boundaryArray[];
  public Contour holeArray[];
};
