package com.google.android.play.core.integrity;

import android.content.Context;

import analytics.EventLogger;

/** The program's own page-view helper under this name, not Play Integrity's. */
public final class PageViewLogger {
    /** Records that a page was shown (an analytics screen_view with its name). */
    public static void logPageView(Context context, String page) {
        EventLogger.logEvent(context, "screen_view", new String[]{"screen_name"}, new Object[]{page});
    }
}
