// Stand-in for an InMobi SDK internal that shares a merged runnable with the app (GuideTask); no InMobi SDK in this build.
package com.inmobi.media;

public final class m6_2 {
    public static void d(m6_2 target) {
        // no InMobi SDK in this build
    }
}
