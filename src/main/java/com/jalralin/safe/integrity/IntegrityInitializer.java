/*
 * Reads a project number from the application's manifest meta-data and stores it, with the
 * application context, in the shared IntegrityConfig instance that create returns. Any failure is
 * logged and the instance is returned unchanged, so callers must handle a config whose fields were
 * never set here.
 */
package com.jalralin.safe.integrity;

import Q2.IntegrityConfig;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;

import q0.Initializer;

@Keep
public class IntegrityInitializer implements Initializer<IntegrityConfig> {

    private static final String TAG = "IntegrityInitializer";
    private static final String META_KEY = "com.jalralin.safe.IntegrityProjectNumber";

    @NonNull
    @Override
    public IntegrityConfig create(@NonNull Context context) {
        // The same holder instance comes back on every call; create mutates it rather than
        // building a new config.
        IntegrityConfig config = IntegrityConfig.Holder.INSTANCE;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            if (metaData != null) {
                String fProjectNumber = metaData.getString(META_KEY, "");
                try {
                    // Meta-data value is stored as "number-<digits>"
                    fProjectNumber = fProjectNumber.replace("number-", "");
                    // replace strips every occurrence of the prefix, so "number-42" parses to 42L.
                    // Any other non-digit text makes parseLong throw, and the catch leaves the
                    // config untouched.
                    long projectNumber = Long.parseLong(fProjectNumber);
                    // Assigned only after parsing succeeds, so context and projectNumber are set
                    // together or not at all.
                    config.context = context.getApplicationContext();
                    config.projectNumber = projectNumber;
                } catch (Throwable e) {
                    e.printStackTrace();
                    Log.e(TAG, "IntegrityInitializer create error fProjectNumber = " + fProjectNumber);
                }
            } else {
                Log.e(TAG, "IntegrityInitializer create error metaData = null");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return config;
    }

    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return Collections.emptyList();
    }
}
