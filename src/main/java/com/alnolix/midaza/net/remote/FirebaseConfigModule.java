package com.alnolix.midaza.net.remote;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.l0_2;
import com.applovin.impl.i8_2;
import com.alnolix.midaza.AppApplication;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import app.listener3.PathUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import app.util2.PrefsHelper;

import functions.BinaryFunction;

import org.json.JSONException;

import app.imagefilter.LogHelper;

import flags.AppFlags;

import sk.n_2;

/**
 * Config module backed by Firebase Remote Config. The constructor applies the settings and starts
 * fetch-and-activate at once, and getPriority ranks it above LocalConfigModule.
 */
public final class FirebaseConfigModule extends com.alnolix.midaza.net.remote.BaseRemoteConfig {
  public static final ExecutorService executor = Executors.newCachedThreadPool();
  public final sk.e_2 firebaseConfig;
  public final FetchState state;
  public final Handler mainHandler;

  public FirebaseConfigModule(Context context) {
    super(context);
    state = new FetchState();
    mainHandler = new Handler(Looper.getMainLooper());
    firebaseConfig = vi.e_2.c().b(n_2.class).b();
    sk.j_2.a_2 settings = new sk.j_2.a_2();
    // This default is captured before settings.a is overwritten below. It stays the fallback when
    // no stored minimum_fetch_interval_in_seconds exists.
    long fetchIntervalInSeconds = settings.a = com.google.firebase.remoteconfig.internal.c_2.j;
    long minimumFetchInterval;
    // A saved preference can drop the minimum fetch interval to zero
    if (!AppFlags.overridesDisabled
            && PrefsHelper.getBoolean(AppApplication.appContext, "AppData", "getInstance(...)",
                    "key_firebase_fetch_interval_zero", false)) {
      minimumFetchInterval = 0L;
    } else {
      minimumFetchInterval = 3600L;
    }
    if (minimumFetchInterval < 0) {
      throw new IllegalArgumentException(
              l0_2.a(minimumFetchInterval, "Minimum interval between fetches has to be a non-negative number. ", " is an invalid argument"));
    }
    settings.a = minimumFetchInterval;
    sk.j_2 remoteConfigSettings = new sk.j_2(settings);
    // Tasks.call runs the settings update on firebaseConfig.b and does not wait for it.
    Tasks.call(firebaseConfig.b, new sk.d_2(firebaseConfig, remoteConfigSettings));
    com.google.firebase.remoteconfig.internal.c_2 configFetchHandler = firebaseConfig.e;
    // The fetch uses the stored interval if present, otherwise the default captured above.
    Task fetchTask =
            configFetchHandler.a(configFetchHandler.h.a.getLong("minimum_fetch_interval_in_seconds", fetchIntervalInSeconds));
    // Each step runs only if the previous one succeeded. The final listener always runs, on this
    // class's cached pool and not on the main thread.
    fetchTask
            .onSuccessTask(BinaryFunction.INSTANCE, new i8_2())
            .onSuccessTask(
                    firebaseConfig.b,
                    new com.applovin.impl.sdk.ad.k_2(firebaseConfig))
            .addOnCompleteListener(
                    executor, new FetchActivateListener(this));
  }

  @Override
  public void addOnCompleteListener(final RemoteConfigListener listener) {
    super.addOnCompleteListener(listener);
    // A listener added after the fetch chain has finished gets the stored result right away, on
    // the caller's thread.
    if (state.ready) {
      dispatchComplete(this, state.success, state.updated);
    }

    LogHelper.appendAndLog(
            new StringBuilder("Task result info is available "), state.ready, "FirebaseRemoteConfig");
  }

  @Override
  public void refreshConfig(final RemoteConfigListener listener) {
    // An interval of 0 forces a fetch regardless of how recent the last one was. The result goes
    // only to the given listener, and state is left untouched.
    Task fetchTask = firebaseConfig.e.a(0L);
    fetchTask.onSuccessTask(BinaryFunction.INSTANCE, new PathUtils())
            .addOnCompleteListener(executor, new ForceFetchListener(this, listener));
  }

  @Override
  public boolean getBoolean(String key) {
    tk.j_2 getHandler = firebaseConfig.f;
    Pattern falsePattern = tk.j_2.f;
    Pattern truePattern = tk.j_2.e;
    tk.d_2 activatedCache = getHandler.c;
    // Activated values win; the defaults are only a fallback
    String activatedValue = tk.j_2.b(activatedCache, key);
    if (activatedValue != null) {
      if (truePattern.matcher(activatedValue).matches()) {
        // Only activated hits are passed to getHandler.a. Default hits are not.
        getHandler.a(key, activatedCache.c());
        return true;
      }
      if (falsePattern.matcher(activatedValue).matches()) {
        getHandler.a(key, activatedCache.c());
        return false;
      }
    }
    String defaultValue = tk.j_2.b(getHandler.d, key);
    if (defaultValue != null) {
      if (truePattern.matcher(defaultValue).matches()) {
        return true;
      }
      if (falsePattern.matcher(defaultValue).matches()) {
        return false;
      }
    }
    tk.j_2.c(key, "Boolean");
    return false;
  }

  @Override
  public String getString(String key) {
    tk.j_2 getHandler = firebaseConfig.f;
    tk.d_2 activatedCache = getHandler.c;
    String activatedValue = tk.j_2.b(activatedCache, key);
    if (activatedValue != null) {
      getHandler.a(key, activatedCache.c());
      return activatedValue;
    }
    String defaultValue = tk.j_2.b(getHandler.d, key);
    if (defaultValue != null) {
      return defaultValue;
    }
    tk.j_2.c(key, "String");
    return "";
  }

  @Override
  public double getDouble(String key) {
    tk.j_2 getHandler = firebaseConfig.f;
    tk.d_2 activatedCache = getHandler.c;
    com.google.firebase.remoteconfig.internal.b_2 activatedContainer = activatedCache.c();
    Double activatedValue = null;
    if (activatedContainer != null) {
      try {
        // A missing key or a non-numeric value throws JSONException and falls through to the
        // defaults. A null container skips straight to them.
        activatedValue = activatedContainer.b.getDouble(key);
      } catch (JSONException e) {
        // missing or not a number: try the defaults
      }
    }
    if (activatedValue != null) {
      getHandler.a(key, activatedCache.c());
      return activatedValue;
    }
    com.google.firebase.remoteconfig.internal.b_2 defaultContainer = getHandler.d.c();
    Double defaultValue = null;
    if (defaultContainer != null) {
      try {
        defaultValue = defaultContainer.b.getDouble(key);
      } catch (JSONException e) {
        // missing or not a number
      }
    }
    if (defaultValue != null) {
      return defaultValue;
    }
    // Reached only when neither source has a usable number, so the result is 0.0.
    tk.j_2.c(key, "Double");
    return 0.0;
  }

  @Override
  public long getLong(String key) {
    tk.j_2 getHandler = firebaseConfig.f;
    tk.d_2 activatedCache = getHandler.c;
    com.google.firebase.remoteconfig.internal.b_2 activatedContainer = activatedCache.c();
    Long activatedValue = null;
    if (activatedContainer != null) {
      try {
        // Same fallback order as getDouble. A key found nowhere reads 0.
        activatedValue = activatedContainer.b.getLong(key);
      } catch (JSONException e) {
        // missing or not a number: try the defaults
      }
    }
    if (activatedValue != null) {
      getHandler.a(key, activatedCache.c());
      return activatedValue;
    }
    com.google.firebase.remoteconfig.internal.b_2 defaultContainer = getHandler.d.c();
    Long defaultValue = null;
    if (defaultContainer != null) {
      try {
        defaultValue = defaultContainer.b.getLong(key);
      } catch (JSONException e) {
        // missing or not a number
      }
    }
    if (defaultValue != null) {
      return defaultValue;
    }
    tk.j_2.c(key, "Long");
    return 0L;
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
