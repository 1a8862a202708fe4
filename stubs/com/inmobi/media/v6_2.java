// Stand-in for an InMobi SDK internal that shares merged runnables with the app (ScrollToPositionTask4, PresetsDragTask); no InMobi SDK in this build.
package com.inmobi.media;

public final class v6_2 {
    public static void a(v6_2 target, int position) {
        // no InMobi SDK in this build
    }

    public static void a(v6_2 target) {
        // no InMobi SDK in this build
    }
}
