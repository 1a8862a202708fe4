package com.google.android.play.core.integrity;

import android.content.Context;

import analytics.EventLogger;

/** The program's own page-view helper under this name, not Play Integrity's. */
public final class d1_2 {
    /** Records that a page was shown (an analytics screen_view with its name). */
    public static void b(Context context, String page) {
        EventLogger.logEvent(context, "screen_view", new String[]{"screen_name"}, new Object[]{page});
    }
}
