/*
 * Holds local config values in one shared map and returns them as strings.
 */
package com.alnolix.midaza.net.remote;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;

public final class LocalConfigStore {

  public static boolean initialized;
  public static LocalConfigStore instance;
  public final HashMap<String, Object> values;

  public LocalConfigStore() {
    values = new HashMap<>();
    new Handler(Looper.getMainLooper());
  }

  /**
   * A missing key or a null value gives an empty string; anything else goes through
   * String.valueOf, so Integer 5 reads "5".
   */
  public String getValueAsString(String key) {
    String result = "";
    try {
      Object value = values.get(key);
      if (value != null) {
        result = String.valueOf(value);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    TextUtils.isEmpty(key);
    return result;
  }
}
