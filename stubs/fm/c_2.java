// Stand-in for the outside logging library's disk strategy (obfuscated as fm.c_2): posts each line to its writer handler.
package fm;

import android.os.Handler;

public final class c_2 {
    private final Handler handler;

    public c_2(Handler handler) {
        this.handler = handler;
    }

    public void log(int priority, String tag, String line) {
        handler.sendMessage(handler.obtainMessage(priority, line));
    }
}
