package com.alnolix.midaza.net.remote;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alnolix.midaza.AppApplication;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import app.util2.PrefsHelper;

import app.imagefilter.LogHelper;

import report.DebugFlags;

/**
 * Config module backed by Firebase Remote Config. The constructor applies the settings and starts
 * fetch-and-activate at once, and getPriority ranks it above LocalConfigModule.
 */
public final class FirebaseConfigModule extends com.alnolix.midaza.net.remote.BaseRemoteConfig {
  public static final ExecutorService executor = Executors.newCachedThreadPool();
  public final FirebaseRemoteConfig firebaseConfig;
  public final FetchState state;
  public final Handler mainHandler;

  public FirebaseConfigModule(Context context) {
    super(context);
    state = new FetchState();
    mainHandler = new Handler(Looper.getMainLooper());
    firebaseConfig = FirebaseRemoteConfig.getInstance();
    FirebaseRemoteConfigSettings.Builder settings = new FirebaseRemoteConfigSettings.Builder();
    long minimumFetchInterval;
    // A saved preference can drop the minimum fetch interval to zero
    if (!DebugFlags.isRelease
            && PrefsHelper.readPrefBoolean(AppApplication.appContext, "AppData", "getInstance(...)",
                    "key_firebase_fetch_interval_zero", false)) {
      minimumFetchInterval = 0L;
    } else {
      minimumFetchInterval = 3600L;
    }
    if (minimumFetchInterval < 0) {
      throw new IllegalArgumentException(
              "Minimum interval between fetches has to be a non-negative number. " + minimumFetchInterval + " is an invalid argument");
    }
    FirebaseRemoteConfigSettings remoteConfigSettings = settings.setMinimumFetchIntervalInSeconds(minimumFetchInterval).build();
    firebaseConfig.setConfigSettingsAsync(remoteConfigSettings);
    // Activation runs only if the fetch succeeded. The final listener always runs, on this
    // class's cached pool and not on the main thread.
    firebaseConfig.fetchAndActivate()
            .addOnCompleteListener(
                    executor, new FetchActivateListener(this));
  }

  @Override
  public void addOnCompleteListener(final RemoteConfigListener listener) {
    super.addOnCompleteListener(listener);
    // A listener added after the fetch chain has finished gets the stored result right away, on
    // the caller's thread; the listeners added before it are not called again.
    if (state.ready && listener != null) {
      listener.onComplete(this, state.success, state.updated);
    }

    LogHelper.appendAndLog(
            new StringBuilder("Task result info is available "), state.ready, "FirebaseRemoteConfig");
  }

  @Override
  public void refreshConfig(final RemoteConfigListener listener) {
    // An interval of 0 forces a fetch regardless of how recent the last one was. The result goes
    // only to the given listener, and state is left untouched.
    Task<Void> fetchTask = firebaseConfig.fetch(0L);
    fetchTask.addOnCompleteListener(executor, new ForceFetchListener(this, listener));
  }

  @Override
  public boolean getBoolean(String key) {
    // Activated values win; the defaults are only a fallback
    return firebaseConfig.getBoolean(key);
  }

  @Override
  public String getString(String key) {
    return firebaseConfig.getString(key);
  }

  @Override
  public double getDouble(String key) {
    // A key found nowhere, or not a number, reads 0.0.
    return firebaseConfig.getDouble(key);
  }

  @Override
  public long getLong(String key) {
    // Same fallback order as getDouble. A key found nowhere reads 0.
    return firebaseConfig.getLong(key);
  }

  @Override
  public int getPriority() {
    // Highest possible priority. LocalConfigModule uses Integer.MIN_VALUE.
    return Integer.MAX_VALUE;
  }

  /**
   * addOnCompleteListener reads success and updated only once ready is true.
   */
  public static final class FetchState {
    public boolean ready;
    public boolean success;
    public boolean updated;
  }
}
