// Stand-in for an InMobi SDK internal that shares a merged click listener with the app (ToolClickListener2); no InMobi SDK in this build.
package com.inmobi.media;

import android.view.View;

public final class A2 {
    public static void a(A2 target, View view) {
        // no InMobi SDK in this build
    }
}
