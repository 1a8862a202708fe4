// Stand-in for the AppLovin SDK entry point: keeps settings, "initializes" at once; no ad is ever served (loads fail as no fill).
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class AppLovinSdk {
    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration config);
    }

    private static AppLovinSdk instance;

    private final Context context;
    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private AppLovinSdkInitializationConfiguration initConfiguration;

    private AppLovinSdk(Context context) {
        this.context = context;
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) instance = new AppLovinSdk(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        return instance;
    }

    /** The context the SDK was first reached with (used by ad views built without one). */
    public static synchronized Context getApplicationContextOrThrow() {
        if (instance == null) throw new IllegalStateException("AppLovinSdk.getInstance(context) was never called");
        return instance.context;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    /** Completes on the main thread, as the real SDK reports. */
    public void initialize(AppLovinSdkInitializationConfiguration configuration, SdkInitializationListener listener) {
        initConfiguration = configuration;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onSdkInitialized(new AppLovinSdkConfiguration()));
        }
    }

    /** There is no debugger UI here. */
    public void showMediationDebugger() {
        Log.i("AppLovinSdk", "Mediation debugger is not available in this build");
    }
}
