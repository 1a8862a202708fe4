// Stand-in for an InMobi SDK internal that shares a merged runnable with the app (app/ui/edit/DeferredAction); no InMobi SDK in this build.
package com.inmobi.media;

public final class W9 {
    public static void a(W9 target) {
        // no InMobi SDK in this build
    }
}
