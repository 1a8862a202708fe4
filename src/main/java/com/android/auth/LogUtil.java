/*
 * Static logging helpers that forward to fm.e_2, plus a one-time init that connects file output to
 * it. init starts a dedicated HandlerThread and binds a DiskWriteHandler to its looper and to a
 * "server_auth" path under the external cache directory. It then wraps that handler in the fm
 * builder with a UK-locale timestamp pattern and adds the result to e_2's list.
 * AuthUtil.loadLibrary calls init only when its debug flag is set.
 */
package com.android.auth;

import android.content.Context;
import android.os.HandlerThread;

import androidx.annotation.Keep;

import fm.b_2;
import fm.c_2;
import fm.e_2;

import common.DiskWriteHandler;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

@Keep
public class LogUtil {
    private static boolean mInit;

    public static void d(String tag, String msg) {
        // msg is declared as String, so only the null check or the toString branch can apply. A
        // null message is logged as the text "null".
        Object message = msg;
        e_2.a(tag).c(3, null,
                message == null ? "null"
                : !message.getClass().isArray() ? message.toString()
                : message instanceof boolean[] ? Arrays.toString((boolean[]) message)
                : message instanceof byte[] ? Arrays.toString((byte[]) message)
                : message instanceof char[] ? Arrays.toString((char[]) message)
                : message instanceof short[] ? Arrays.toString((short[]) message)
                : message instanceof int[] ? Arrays.toString((int[]) message)
                : message instanceof long[] ? Arrays.toString((long[]) message)
                : message instanceof float[] ? Arrays.toString((float[]) message)
                : message instanceof double[] ? Arrays.toString((double[]) message)
                : message instanceof Object[] ? Arrays.deepToString((Object[]) message)
                : "Couldn't find a correct type for the object");
    }

    public static void e(String tag, String msg) {
        // Passes msg as given, null included, unlike d.
        e_2.a(tag).a(null, msg);
    }

    public static void i(String tag, String msg) {
        e_2.a(tag).c(4, null, msg);
    }

    public static void init(Context context) {
        // mInit is set only after setup completes. A call made while no external cache directory
        // exists returns without setting it, so a later call tries again.
        if (mInit) {
            return;
        }
        File externalCacheDir = context.getExternalCacheDir();
        if (externalCacheDir == null) {
            return;
        }
        HandlerThread ht = new HandlerThread("Log_HandleThread");
        ht.start();
        c_2 diskLogStrategy =  new c_2(new DiskWriteHandler(ht.getLooper(), externalCacheDir.getAbsolutePath() + File.separator + "server_auth") );
        // static field read; the value is not used
        String newLine = fm.a_2.d;
        fm.a_2.a_3 formatBuilder = new fm.a_2.a_3();
        formatBuilder.c = diskLogStrategy;
        if (formatBuilder.a == null) {
            formatBuilder.a = new Date();
        }
        if (formatBuilder.b == null) {
            // Pattern is year.month.day hours:minutes:seconds.milliseconds.
            formatBuilder.b = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS", Locale.UK);
        }
        fm.a_2 formatStrategy = new fm.a_2(formatBuilder);
        b_2 diskLogAdapter = new b_2(formatStrategy);
        e_2.a.b.add(diskLogAdapter);
        mInit = true;
    }

}
