/*
 * Lazily created singleton that holds an AIAutoAdjust engine, LUT settings and a few status values
 * behind a synchronized getter.
 */
package app.adjust;

import app.lut.LutSettings;
import com.android.algo.autoAdjust.AIAutoAdjust;

public final class AutoAdjustState {
  public static AutoAdjustState instance;
  public AIAutoAdjust autoAdjuster;
  public LutSettings settings;
  public boolean ready;
  public String label;
  public boolean flag;

  /**
   * The first call sets settings to null, ready and flag to false and label to empty; autoAdjuster
   * stays null.
   */
  public static synchronized AutoAdjustState getInstance() {
    if (instance == null) {
      AutoAdjustState state = new AutoAdjustState();
      state.settings = null;
      state.ready = false;
      state.label = "";
      state.flag = false;
      instance = state;
    }

    return instance;
  }
}
