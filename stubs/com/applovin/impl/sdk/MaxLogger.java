// Stand-in for AppLovin's internal SDK logger hook: addLogger turns the SDK's verbose logging on.
package com.applovin.impl.sdk;

import com.applovin.sdk.AppLovinSdk;

public final class MaxLogger {
    private MaxLogger() {
    }

    public static void addLogger(AppLovinSdk sdk) {
        if (sdk != null) sdk.getSettings().setVerboseLogging(true);
    }
}
