/*
 * Reads config values from the shared LocalConfigStore and parses its strings into booleans,
 * doubles and longs. The constructor creates the store once and empties it. If the store is
 * already marked initialized, it also posts a ConfigDispatchTask that reports completion on the
 * main thread.
 */
package com.alnolix.midaza.net.remote;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import logging.Logger2;

import java.util.HashMap;

public final class LocalConfigModule extends BaseRemoteConfig {
  private final LocalConfigStore store;

  public LocalConfigModule(Context context) {
    super(context);
    // Double-checked creation, so every module built in this process shares one store.
    if (LocalConfigStore.instance == null) {
      synchronized (LocalConfigStore.class) {
        if (LocalConfigStore.instance == null) {
          LocalConfigStore.instance = new LocalConfigStore();
        }
      }
    }

    store = LocalConfigStore.instance;
    HashMap<String, Object> map = new HashMap<>();
    // Each construction empties the shared store, so every getter then returns its default.
    store.values.clear();
    store.values.putAll(map);

    if (LocalConfigStore.initialized) {
      Logger2.log("MidazaRemoteConfig", "RemoteConfig is already initialized");
      LocalConfigStore.initialized = true;
      new Handler(Looper.getMainLooper()).post(new ConfigDispatchTask(this));
    }
  }

  @Override
  public boolean getBoolean(String key) {
    boolean result = false;
    // Only text equal to "true", ignoring case, gives true; missing, empty or any other text gives
    // false.
    try {
      String value = store.getValueAsString(key);
      if (!TextUtils.isEmpty(value)) {
        result = Boolean.parseBoolean(value);
      }
    } catch (Exception e) {
      result = false;
      e.printStackTrace();
    }
    return result;
  }

  @Override
  public String getString(String key) {
    String result = "";
    String value = store.getValueAsString(key);
    if (!TextUtils.isEmpty(value)) {
      result = value;
    }
    return result;
  }

  @Override
  public double getDouble(String key) {
    double result = 0.0;
    try {
      String value = store.getValueAsString(key);
      if (!TextUtils.isEmpty(value)) {
        result = Double.parseDouble(value);
      }
    } catch (Exception e) {
      result = 0;
      e.printStackTrace();
    }
    return result;
  }

  @Override
  public long getLong(String key) {
    long result = 0L;
    // Unparsable text such as "12abc" throws NumberFormatException, which is caught, so the value
    // reads 0.
    try {
      String value = store.getValueAsString(key);
      if (!TextUtils.isEmpty(value)) {
        result = Long.parseLong(value);
      }
    } catch (Exception e) {
      result = 0;
      e.printStackTrace();
    }
    return result;
  }

  @Override
  public int getPriority() {
    // Lowest possible priority, the opposite of FirebaseConfigModule's Integer.MAX_VALUE.
    return Integer.MIN_VALUE;
  }
}
