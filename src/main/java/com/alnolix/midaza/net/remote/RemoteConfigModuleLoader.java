/*
 * Creates the remote config implementation named in the app manifest. loadFromManifest reads the
 * class name from the application meta-data under "RemoteConfigModule" and passes it to
 * instantiate. instantiate loads that class through the context's class loader and calls a public
 * constructor by reflection. Reflection failures are rethrown as runtime exceptions;
 * loadFromManifest catches every Throwable, records it and returns null instead.
 */
package com.alnolix.midaza.net.remote;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import logging.Logger2;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import errors.ConfigException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public final class RemoteConfigModuleLoader {
  /**
   * Parameter list used to look up a public constructor taking a single Context.
   */
  public static final Class<?>[] contextConstructorTypes = new Class[]{Context.class};
  public final Context context;

  public RemoteConfigModuleLoader(Context context) {
    this.context = context;
  }

  /**
   * Always throws, so the return null statements after its calls are never reached.
   */
  public static void throwUnableToInstantiate(Class<?> modelMakerToCreate,
      ReflectiveOperationException cause) {
    throw new RuntimeException(
        "Unable to instantiate RemoteConfigModule implementation for " + modelMakerToCreate, cause);
  }

  public static BaseRemoteConfig instantiate(Context context, String className) {
    Class<? extends BaseRemoteConfig> cls = null;
    try {
      // asSubclass throws ClassCastException for a class that does not extend BaseRemoteConfig; no
      // catch in this method handles it, so it reaches the caller.
      cls = context.getClassLoader().loadClass(className)
          .asSubclass(BaseRemoteConfig.class);
      Constructor<? extends BaseRemoteConfig> constructor;
      Object[] args;
      // Prefer a (Context) constructor, fall back to a no-arg one
      try {
        constructor = cls.getConstructor(contextConstructorTypes);
        args = new Object[] { context };
      } catch (NoSuchMethodException e) {
        try {
          constructor = cls.getConstructor();
          args = new Object[0];
        } catch (NoSuchMethodException e2) {
          // The first lookup failure becomes the cause of the second, so both appear in the stack
          // trace.
          e2.initCause(e);
          throw new IllegalStateException(
              "Error creating RemoteConfigModule " + className, e2);
        }
      }
      constructor.setAccessible(true);
      return constructor.newInstance(args);
    } catch (ClassNotFoundException e) {
      throwUnableToInstantiate(cls, e);
      return null;
    } catch (InstantiationException e) {
      throwUnableToInstantiate(cls, e);
      return null;
    } catch (IllegalAccessException e) {
      throwUnableToInstantiate(cls, e);
      return null;
    } catch (InvocationTargetException e) {
      throwUnableToInstantiate(cls, e);
      return null;
    }
  }

  public final BaseRemoteConfig loadFromManifest() {
    try {
      PackageManager packageManager = context.getPackageManager();
      String packageName = context.getPackageName();
      ApplicationInfo ai = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
      Bundle metaData = ai.metaData;
      // Missing meta-data returns null without recording anything to Crashlytics.
      if (metaData == null) {
        Logger2.println(Log.DEBUG, "ManifestParser", "Got null app info metadata");
        return null;
      }
      String rcString = metaData.getString("RemoteConfigModule");
      Logger2.println(Log.DEBUG, "ManifestParser", "Loaded remote config module: " + rcString);
      return instantiate(context, rcString);
    } catch (Throwable e) {
      e.printStackTrace();
      try {
        Throwable throwable =
                new ConfigException(
                        "Unable to find metadata to parse RemoteConfigModules", e);
        Logger2.log("ManifestParser", throwable.getMessage());
        // Reporting is guarded by its own catch, so a failure while logging or recording still
        // ends in returning null.
        FirebaseCrashlytics.getInstance().recordException(throwable);
      } catch (Throwable e1) {
        e1.printStackTrace();
      }
      return null;
    }
  }
}
