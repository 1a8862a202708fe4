/*
 * Wraps the contour groups handed to native code, empty by default.
 */
package com.android.algo.imageClone;

import androidx.annotation.Keep;

// 轮廓组集合
@Keep
public class ContourGroupArray {
  public ContourGroupArray() {
    this.contourGroupArray = new ContourGroup[0];
  }
  public ContourGroup contourGroupArray[];
}
