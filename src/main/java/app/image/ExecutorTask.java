package app.image;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;

/**
 * A background task in the AsyncTask shape: doInBackground runs on the shared worker thread, then
 * onPostExecute on the main thread with its result (skipped once cancelled).
 */
public abstract class ExecutorTask<Params, Progress, Result> {
    /** The texture loader's thread; EglSetupTask makes its GL context current there. */
    public static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    /** Names the threads of callers' own executors (e.g. a thumbnail list's single worker). */
    public static final ThreadFactory threadFactory = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "ExecutorTask");
        }
    };
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Set before doInBackground runs, so the task can check isCancelled(). */
    public FutureTask<Result> future;

    public abstract Result doInBackground(Params[] params);

    public void onPostExecute(Result result) {
    }

    @SafeVarargs
    public final ExecutorTask<Params, Progress, Result> execute(final Params... params) {
        return executeOn(WORKER, params);
    }

    /** As execute, on the caller's executor instead of the shared worker. */
    @SafeVarargs
    public final ExecutorTask<Params, Progress, Result> executeOn(Executor executor, final Params... params) {
        future = new FutureTask<>(new Callable<Result>() {
            @Override
            public Result call() {
                final Result result;
                try {
                    result = doInBackground(params);
                } catch (final RuntimeException e) {
                    Log.e("ExecutorTask", "doInBackground failed", e);
                    throw e;
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!future.isCancelled()) onPostExecute(result);
                    }
                });
                return result;
            }
        });
        executor.execute(future);
        return this;
    }
}
