// Stand-in for the Adjust SDK's Adjust facade: keeps the config, sends nothing; attribution and adid stay unknown (null).
package com.adjust.sdk;

import android.content.Context;

public final class Adjust {
    private static AdjustConfig config;

    private Adjust() {
    }

    public static void initSdk(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    public static void trackEvent(AdjustEvent event) {
        if (config != null && event != null) config.log("trackEvent " + event.getEventToken());
    }

    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
        if (config != null && adRevenue != null) config.log("trackAdRevenue " + adRevenue.getSource());
    }

    public static void setPushToken(String token, Context context) {
        if (config != null) config.log("setPushToken");
    }

    /** No attribution server here: the listener hears null. */
    public static void getAttributionWithTimeout(Context context, long timeoutMillis, OnAttributionReadListener listener) {
        if (listener != null) listener.onAttributionRead(null);
    }

    /** No adid is ever issued here: the listener hears null. */
    public static void getAdid(OnAdidReadListener listener) {
        if (listener != null) listener.onAdidRead(null);
    }
}
