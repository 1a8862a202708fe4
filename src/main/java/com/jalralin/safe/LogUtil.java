/*
 * Sets up a file-writing logger once per process and offers tag-based info, debug and error
 * helpers. init starts a background HandlerThread and points a handler at a server_auth folder in
 * the app's external cache. It then builds format settings with a millisecond timestamp pattern,
 * wraps them in a logger and appends it to the list at g_2.a.c. mInit makes later calls return
 * without adding another logger.
 */
package com.jalralin.safe;

import android.content.Context;
import android.os.Environment;
import android.os.HandlerThread;

import androidx.annotation.Keep;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import r7.b_2;
import r7.c_2;
import r7.g_2;

@Keep
public class LogUtil {
    private static boolean mInit = false;

    public static void init(Context context)
    {
        if (mInit) {
            return;
        }

        // Create the logger
        HandlerThread thread = new HandlerThread("Log_HandleThread");
        thread.start();
        String path = context.getExternalCacheDir().getAbsolutePath() + File.separator + "server_auth";

        c_2 logHandle = new c_2(new P2.c_2(thread.getLooper(), path));

        String unusedTag = r7.a_2.e;

        // Create the logger settings and inject the folder path
        r7.a_2.a_3 builder = new r7.a_2.a_3();
        builder.d = "PRETTY_LOGGER";
        builder.c = logHandle;
        if (builder.a == null) {
            builder.a = new Date();
        }
        if (builder.b == null) {
            builder.b = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS", Locale.UK);
        }
        if (builder.c == null) {
            // fall back to a file logger in external storage
            String folder = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separatorChar + "logger";
            HandlerThread fileThread = new HandlerThread("AndroidFileLogger." + folder);
            fileThread.start();
            c_2.a_2 fileHandler = new c_2.a_2(fileThread.getLooper(), folder);
            builder.c = new c_2(fileHandler);
        }

        r7.a_2 formatSettings = new r7.a_2(builder);

        // Create the logger and inject
        b_2 logger = new b_2(formatSettings);

        // Inject the logger
        ((ArrayList) g_2.a.c).add(logger);
        mInit = true;
    }

    public static void i(String tag, String log) {
        // 4 and 3 match Android's Log.INFO and Log.DEBUG priority values.
        g_2.a(tag).f(4, null, log);
    }

    public static void d(String tag, String log) {
        // A null message is logged as the text "null".
        g_2.a(tag).f(3, null, log == null ? "null" : log);
    }

    public static void e(String tag, String log) {
        g_2.a(tag).b(null, log);
    }
}
