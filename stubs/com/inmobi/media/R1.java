// Stand-in for an InMobi SDK internal that shares a merged runnable with the app (CutoutPatternScrollRunnable); no InMobi SDK in this build.
package com.inmobi.media;

public final class R1 {
    public static void x(R1 target, int position) {
        // no InMobi SDK in this build
    }
}
