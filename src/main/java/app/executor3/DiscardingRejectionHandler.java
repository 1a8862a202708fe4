/*
 * This rejection policy does nothing, so any task the pool refuses, whether because it is full or
 * shut down, is dropped without an exception or a log.
 */
package app.executor3;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public final class DiscardingRejectionHandler implements RejectedExecutionHandler {
  @Override
  public final void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {}
}
