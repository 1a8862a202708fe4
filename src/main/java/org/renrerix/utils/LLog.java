package org.renrerix.utils;

import android.util.Log;

import java.util.Locale;

/** Logcat helpers of the renrerix media engine. Messages are String.format patterns with their arguments. */
public final class LLog {
    private static final String TAG = "renrerix";

    private LLog() {
    }

    public static void d(String format, Object... args) {
        Log.d(TAG, format(format, args));
    }

    public static void i(String format, Object... args) {
        Log.i(TAG, format(format, args));
    }

    public static void w(String format, Object... args) {
        Log.w(TAG, format(format, args));
    }

    public static void e(String format, Object... args) {
        Log.e(TAG, format(format, args));
    }

    public static void e(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }

    public static void e(Throwable throwable, String format, Object... args) {
        Log.e(TAG, format(format, args), throwable);
    }

    private static String format(String format, Object... args) {
        if (args == null || args.length == 0) return String.valueOf(format);
        try {
            return String.format(Locale.US, format, args);
        } catch (RuntimeException e) {
            // A pattern that does not match its arguments is logged as written.
            return format;
        }
    }
}
