package app.image;

import android.os.Handler;
import android.os.Looper;

public final class UiThreadRunner {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private UiThreadRunner() {
    }

    /** Runs the task on the main thread, after the messages already queued there. */
    public static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }
}
