// Stand-in for Mars xlog's Log (Tencent Mars): forwards to android.util.Log, or to the LogImp set.
package com.tencent.mars.xlog;

public class Log {
    /** Where the lines go once setLogImp is called. */
    public interface LogImp {
        void log(int priority, String tag, String msg);

        void flush(boolean sync);
    }

    private static LogImp logImp;
    private static boolean consoleLogOpen = true;

    public static void setLogImp(LogImp imp) {
        logImp = imp;
    }

    public static void setConsoleLogOpen(boolean open) {
        consoleLogOpen = open;
    }

    public static void appenderFlushSync(boolean sync) {
        LogImp imp = logImp;
        if (imp != null) imp.flush(sync);
    }
}
