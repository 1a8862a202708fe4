package app.reactive.internal;

import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.internal.fuseable.QueueDisposable;

/**
 * Common base class for QueueDisposable implementations backed by an
 * AtomicInteger which throw UnsupportedOperationException from offer().
 *
 * @param <T> the element type
 */
public abstract class WipCounterQueue<T>
    extends AtomicInteger implements QueueDisposable<T> {
  private static final long serialVersionUID = -1001730202384742097L;

  /**
   * Values enter only through subclass code, so offer() always throws; the AtomicInteger value is
   * the subclass's state.
   */
  @Override
  public final boolean offer(T value) {
    throw new UnsupportedOperationException("Should not be called");
  }
}
