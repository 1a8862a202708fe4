/*
 * Fusion queue holding at most one value, with its state kept in the inherited AtomicInteger. poll
 * hands the value over only in the value-ready state, then clears it. clear and dispose drop the
 * value, dispose being the only transition that uses a full set instead of lazySet.
 */
package app.reactive.internal;

import io.reactivex.Observer;

/**
 * A queue holding at most one value.
 * States: 4 disposed, 8 set by requestFusion(), 16 value ready, 32 consumed or cleared.
 */
public final class SingleValueQueue<T> extends WipCounterQueue<T> {
  private static final long serialVersionUID = -5502432239815349361L;

  /**
   * Read only by poll, and only when the state is 16.
   */
  public T value;

  public final Observer<? super T> downstream;

  public SingleValueQueue(Observer<? super T> downstream) {
    this.downstream = downstream;
  }

  @Override
  public void dispose() {
    set(4);
    value = null;
  }

  @Override
  public void clear() {
    lazySet(32);
    value = null;
  }

  public boolean isDisposed() {
    return get() == 4;
  }

  @Override
  public int requestFusion() {
    lazySet(8);
    // Switches to state 8 and returns 2 for every caller.
    return 2;
  }

  @Override
  public boolean isEmpty() {
    // Every state except 16 counts as empty, including 8 straight after requestFusion.
    return get() != 16;
  }

  @Override
  public T poll() throws Exception {
    // In state 16 with value X, poll returns X and moves to 32. A second poll returns null.
    if (get() == 16) {
      T v = value;
      value = null;
      lazySet(32);
      return v;
    }
    return null;
  }
}
