/*
 * Callback through which NotchDetector and NotchResultHandler deliver notch information.
 */
package com.smarx.notchlib;

public interface NotchListener {
  void onNotchInfo(INotchScreen.NotchScreenInfo info);
}
