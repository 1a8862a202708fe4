package app.reactive.internal;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.internal.fuseable.QueueDisposable;
import io.reactivex.Observer;

/**
 * Base class for an Observer that is also a QueueDisposable and
 * forwards the terminal events to the downstream Observer.
 *
 * @param <T> the upstream value type
 * @param <R> the downstream value type
 */
public abstract class FusedObserver<T, R>
    implements Observer<T>, QueueDisposable<R> {
  public final Observer<? super R> downstream;

  public Disposable upstream;

  public QueueDisposable<T> queue;

  public boolean done;

  /**
   * Wraps the downstream {@link Observer}.
   *
   * @param downstream the downstream Observer to wrap.
   */
  public FusedObserver(Observer<? super R> downstream) {
    this.downstream = downstream;
  }

  @Override
  public final void dispose() {
    upstream.dispose();
  }

  @SuppressWarnings("unchecked")
  @Override
  public final void onSubscribe(Disposable subscription) {
    // validate() rejects a second subscription, so upstream and queue are assigned at most once.
    if (DisposableHelper.validate(this.upstream, subscription)) {
      this.upstream = subscription;
      // queue stays null unless the upstream is itself a QueueDisposable, and clear() and
      // isEmpty() depend on it.
      if (subscription instanceof QueueDisposable<?>) {
        this.queue = (QueueDisposable<T>) subscription;
      }

      downstream.onSubscribe(this);
    }
  }

  @Override
  public final void clear() {
    queue.clear();
  }

  @Override
  public final boolean isEmpty() {
    return queue.isEmpty();
  }

  /**
   * This operation is not supported.
   */
  @Override
  public final boolean offer(R value) {
    throw new UnsupportedOperationException("Should not be called!");
  }

  @Override
  public final void onComplete() {
    // done makes terminal events one-shot: a later onComplete is dropped, and a later onError goes
    // to RxJavaPlugins instead of downstream.
    if (done) {
      return;
    }
    done = true;
    downstream.onComplete();
  }

  @Override
  public final void onError(Throwable e) {
    if (done) {
      RxJavaPlugins.onError(e);
      return;
    }
    done = true;
    downstream.onError(e);
  }
}
