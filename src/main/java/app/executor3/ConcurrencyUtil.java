/*
 * Holds process-wide statics built once at class load: a Handler on the main looper and a small
 * bounded thread pool.
 */
package app.executor3;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class ConcurrencyUtil {
  public static final Handler mainHandler;
  public static final ThreadPoolExecutor executor;

  static {
    mainHandler = new Handler(Looper.getMainLooper());
    ConcurrencyThreadFactory thread = new ConcurrencyThreadFactory();
    DiscardingRejectionHandler reject = new DiscardingRejectionHandler();
    LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>(5);
    // The pool has one core thread, at most two threads and five queue slots. With one task
    // running and five queued, a seventh task starts the second thread, and an eighth is silently
    // dropped. Idle threads, the core one included, stop after 30 seconds.
    ThreadPoolExecutor threadPool = new ThreadPoolExecutor(1, 2, 30L, TimeUnit.SECONDS, queue, thread, reject);
    threadPool.allowCoreThreadTimeOut(true);
    executor = threadPool;
  }

}
