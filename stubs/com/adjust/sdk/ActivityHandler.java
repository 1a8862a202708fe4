// Stand-in for an Adjust SDK internal that shares a merged runnable with the app (AutoAdjustRunnable); no Adjust SDK in this build.
package com.adjust.sdk;

public final class ActivityHandler {
    public static void a(ActivityHandler handler) {
        // no Adjust SDK in this build
    }

    public static void u(ActivityHandler handler) {
        // no Adjust SDK in this build
    }
}
