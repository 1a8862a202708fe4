// Stand-in for an InMobi SDK internal that shares merged runnables with the app (WarmupRunnable, FoundationScroller); no InMobi SDK in this build.
package com.inmobi.media;

public final class x2_2 {
    public static void a() {
        // no InMobi SDK in this build
    }

    public static void a(l2_2 target, z5_2 data) {
        // no InMobi SDK in this build
    }
}
