// Stand-in for Mars xlog's Xlog (Tencent Mars): the appender writes through android.util.Log; no native library.
package com.tencent.mars.xlog;

public class Xlog implements Log.LogImp {
    private String prefix = "";

    /** Opens the appender; here it only keeps the name prefix, since all output goes to android.util.Log. */
    public void appenderOpen(int level, int mode, String cacheDir, String logDir, String namePrefix, int cacheDays) {
        prefix = namePrefix == null ? "" : namePrefix;
    }

    @Override
    public void log(int priority, String tag, String msg) {
        android.util.Log.println(priority, tag == null ? prefix : tag, msg == null ? "" : msg);
    }

    @Override
    public void flush(boolean sync) {
        // android.util.Log has no buffer to flush
    }
}
