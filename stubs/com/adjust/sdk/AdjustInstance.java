// Stand-in for an Adjust SDK internal that shares a merged runnable with the app (BottomAdjustRunnable); no Adjust SDK in this build.
package com.adjust.sdk;

import android.content.Context;

public final class AdjustInstance {
    public static void c(Context context) {
        // no Adjust SDK in this build
    }
}
