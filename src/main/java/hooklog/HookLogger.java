package hooklog;

import android.util.Log;

/** Writes to logcat under its tag, or under the tag a call names; a throwable is appended. */
public final class HookLogger {
    public final String tag;

    public HookLogger(String tag) {
        this.tag = tag;
    }

    public void log(Throwable t, String msg) {
        logAt(Log.INFO, t, tag, msg);
    }

    public void log(Throwable t, String tag, String msg) {
        logAt(Log.INFO, t, tag, msg);
    }

    /** priority is an android.util.Log level, e.g. 3 = DEBUG. */
    public void logAt(int priority, Throwable t, String tag, String msg) {
        Log.println(priority, tag, t == null ? msg : msg + '\n' + Log.getStackTraceString(t));
    }
}
