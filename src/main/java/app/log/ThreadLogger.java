/*
 * Logs a message at verbose level, prefixed with the calling thread's id and a space, for example
 * "42 loaded".
 */
package app.log;

import android.util.Log;

public final class ThreadLogger {

    public static void log(final String tag, final String msg) {

        final StringBuilder sb = new StringBuilder();

        final Thread thread = Thread.currentThread();

        sb.append(thread.getId());
        sb.append(" ");
        sb.append(msg);

        final String s = sb.toString();
        Log.v(tag, s);

    }
}
