// Stand-in for an AppLovin SDK internal that shares a merged runnable with the app (MediationTaskRunnable); no AppLovin SDK in this build.
package com.applovin.impl.mediation.ads;

public final class MaxFullscreenAdImpl {
    public static void h(MaxFullscreenAdImpl ad, String message) {
        // no AppLovin SDK in this build
    }

    public static void i(MaxFullscreenAdImpl ad) {
        // no AppLovin SDK in this build
    }
}
