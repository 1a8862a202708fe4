// Stand-in for the Adjust SDK's Adjust facade: keeps the config and the push token, sends nothing; adid stays unknown (null), attribution too until a test delivers one.
package com.adjust.sdk;

import android.content.Context;

public final class Adjust {
    private static AdjustConfig config;
    private static String pushToken;
    private static AdjustAttribution attribution;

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
        pushToken = token;
        if (config != null) config.log("setPushToken " + token);
    }

    /** No attribution server here: the listener hears the attribution a test delivered, else null. */
    public static void getAttributionWithTimeout(Context context, long timeoutMillis, OnAttributionReadListener listener) {
        if (listener != null) listener.onAttributionRead(attribution);
    }

    /** Test hook: the last push token the app handed over (null if none). */
    public static String testPushToken() {
        return pushToken;
    }

    /** Test hook: an attribution arrives (as from the attribution server): kept, and the config's listener hears it. */
    public static void testDeliverAttribution(AdjustAttribution delivered) {
        attribution = delivered;
        if (config != null && config.onAttributionChangedListener != null) {
            config.onAttributionChangedListener.onAttributionChanged(delivered);
        }
    }

    /** No adid is ever issued here: the listener hears null. */
    public static void getAdid(OnAdidReadListener listener) {
        if (listener != null) listener.onAdidRead(null);
    }
}
