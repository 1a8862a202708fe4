package app.mainthread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import app.executor.SerialExecutor;

/**
 * Runs tasks one after another on a background executor and offers an executor that posts to the main thread.
 */
public final class MainThreadExecutor implements Dispatcher {
    public final SerialExecutor serialExecutor;
    public final Executor mainExecutor;
    /**
     * Bound to the main looper, so commands posted through mainExecutor run on the main thread
     * whichever thread submits them.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MainThreadExecutor(ExecutorService executor) {
        serialExecutor = new SerialExecutor(executor);
        mainExecutor = new Executor() {
            @Override
            public void execute(Runnable command) {
                mainHandler.post(command);
            }
        };
    }

    @Override
    public void execute(Runnable request) {
        // Requests always go to serialExecutor; UI work must be posted through mainExecutor
        // instead.
        serialExecutor.execute(request);
    }

}
