package app.imagefilter;

import logging.Logger2;

public final class LogUtil {

    /**
     * Logs name followed directly by the flag, e.g. "ready" and true give "readytrue".
     */
    public static void logFlag(String name, String tag, boolean flag) {
        Logger2.log(tag, name + flag);
    }

    /** priority is a Log level such as Log.DEBUG. */
    public static void log(int priority, String tag, String msg) {
        Logger2.log(priority, tag, msg);
    }
}
