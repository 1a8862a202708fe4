// Stand-in for the Adjust SDK's AdjustConfig: app token, environment, log level and attribution listener.
package com.adjust.sdk;

import android.content.Context;
import android.util.Log;

public class AdjustConfig {
    public static final String ENVIRONMENT_SANDBOX = "sandbox";
    public static final String ENVIRONMENT_PRODUCTION = "production";

    final String appToken;
    final String environment;
    LogLevel logLevel = LogLevel.INFO;
    OnAttributionChangedListener onAttributionChangedListener;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setLogLevel(LogLevel level) {
        logLevel = level;
    }

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        onAttributionChangedListener = listener;
    }

    /**
     * Prints only at VERBOSE level and only from this stub's Adjust calls; other levels stay
     * silent.
     */
    void log(String msg) {
        if (logLevel == LogLevel.VERBOSE) Log.v("Adjust", msg);
    }
}
