// Stand-in for an InMobi SDK internal that shares a merged runnable with the app (ColorListRunnable2); no InMobi SDK in this build.
package com.inmobi.media;

import java.util.Map;

public final class we_2 {
    public static void a(we_2 target, Map<? extends String, ?> values) {
        // no InMobi SDK in this build
    }

    public static void a(we_2 target, byte[] payload) {
        // no InMobi SDK in this build
    }

    public static void c(we_2 target) {
        // no InMobi SDK in this build
    }
}
