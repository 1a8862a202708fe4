/*
 * Posts runnables to the main thread through one shared handler, which is bound to the main looper
 * when the class loads.
 */
package image;

import android.os.Handler;
import android.os.Looper;

/**
 * The main-thread handler shared by the ad helpers.
 */
public final class MainHandler {
    public static final Handler handler = new Handler(Looper.getMainLooper());

    private MainHandler() {
    }

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * The delay is measured in uptime, so time spent in deep sleep does not count.
     */
    public static void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }
}
