/*
 * Creates threads named ConcurrencyUtil#1, ConcurrencyUtil#2 and so on; the atomic counter keeps
 * the names distinct when threads are requested concurrently.
 */
package app.executor3;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class ConcurrencyThreadFactory implements ThreadFactory {
  public final AtomicInteger threadCounter = new AtomicInteger(1);

  @Override
  public final Thread newThread(Runnable r) {
    return new Thread(r, "ConcurrencyUtil#" + threadCounter.getAndIncrement());
  }
}
