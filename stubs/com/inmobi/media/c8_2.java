// Stand-in for an InMobi SDK internal that shares a merged runnable with the app (TaskDispatchRunnable); no InMobi SDK in this build.
package com.inmobi.media;

public final class c8_2 {
    public static void a(c8_2 target, Xe data) {
        // no InMobi SDK in this build
    }
}
