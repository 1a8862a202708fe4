package app.reactive.internal;

import io.reactivex.internal.fuseable.QueueDisposable;

/**
 * Common base class for QueueDisposable implementations which
 * should throw UnsupportedOperationException from offer().
 *
 * @param <T> the element type
 */
public abstract class UnsupportedOfferQueue<T>
    implements QueueDisposable<T> {
  /**
   * offer() always throws, so values cannot be pushed through the queue interface.
   */
  @Override
  public final boolean offer(T value) {
    throw new UnsupportedOperationException("Should not be called");
  }
}
