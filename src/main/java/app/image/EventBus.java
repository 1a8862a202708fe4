package app.image;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main thread: post queues a Runnable there, postDelayed after a delay.
 */
public final class EventBus {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void post(Runnable task) {
        mainHandler.post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        mainHandler.postDelayed(task, delayMillis);
    }
}
