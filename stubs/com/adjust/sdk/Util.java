// Stand-in for the Adjust SDK's Util: the uninstall-detection check on a push payload.
package com.adjust.sdk;

import java.util.Map;

public final class Util {
    private Util() {
    }

    /** True when the push data carries Adjust's uninstall-detection purpose. */
    public static boolean isAdjustUninstallDetectionPayload(Map<String, String> payload) {
        if (payload == null) return false;
        return "uninstall detection".equals(payload.get("adjust_purpose"));
    }
}
