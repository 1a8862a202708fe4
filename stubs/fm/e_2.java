// Stand-in for the outside logging library's entry point (obfuscated as fm.e_2): tagged logs go to every added adapter.
package fm;

import java.util.ArrayList;
import java.util.List;

public final class e_2 {
    /** The shared printer; LogUtil.init adds its disk adapter to a.b. */
    public static final Printer a = new Printer();

    /** The printer with its next tag set. */
    public static Printer a(String tag) {
        a.tag = tag;
        return a;
    }

    public static final class Printer {
        public final List<b_2> b = new ArrayList<>();
        String tag;

        /** Logs msg at the given priority (android.util.Log levels). */
        public synchronized void c(int priority, Throwable t, String msg) {
            String text = t == null ? msg : msg + " : " + android.util.Log.getStackTraceString(t);
            for (b_2 adapter : b) {
                adapter.log(priority, tag, text);
            }
            tag = null;
        }

        /** Logs an error. */
        public void a(Throwable t, String msg) {
            c(android.util.Log.ERROR, t, msg);
        }
    }
}
