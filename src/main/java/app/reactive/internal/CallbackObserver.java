package app.reactive.internal;

import java.util.concurrent.atomic.AtomicReference;

import disposables.ReferrerCallback;
import disposal.Disposables;
import errors.CompositeException;
import errors.PointMath;
import functions.Consumer2;
import plugins.ErrorPlugins;
import reactive.SingleObserver;

/**
 * A SingleObserver implementation that calls consumers for the success value
 * and the error signal.
 * @param <T> the value type
 */
public final class CallbackObserver<T>
  extends AtomicReference<ReferrerCallback>
  implements SingleObserver<T>, ReferrerCallback {
  private static final long serialVersionUID = -7012088219455310787L;

  public final Consumer2<? super T> onSuccessAction;
  public final Consumer2<? super Throwable> onErrorAction;

  /**
   * Constructs a CallbackObserver with the given consumers.
   * @param onSuccessAction the action to call for the success value
   * @param onErrorAction the action to call when an error signal is emitted
   */
  public CallbackObserver(Consumer2<? super T> onSuccessAction, Consumer2<? super Throwable> onErrorAction) {
    this.onSuccessAction = onSuccessAction;
    this.onErrorAction = onErrorAction;
  }

  @Override
  public void dispose() {
    Disposables.dispose(this);
  }

  @Override
  public void onSubscribe(ReferrerCallback d) {
    // setOnce() keeps only the first subscription.
    Disposables.setOnce(this, d);
  }

  @Override
  public void onSuccess(T value) {
    // The stored reference becomes DISPOSED before the callback runs, so a later dispose() no
    // longer reaches the upstream.
    lazySet(Disposables.DISPOSED);
    try {
      onSuccessAction.accept(value);
    } catch (Throwable ex) {
      // Fatal errors are rethrown; other callback failures have no downstream and go to
      // ErrorPlugins.
      PointMath.throwIfFatal(ex);
      ErrorPlugins.onError(ex);
    }
  }

  @Override
  public void onError(Throwable e) {
    lazySet(Disposables.DISPOSED);
    try {
      onErrorAction.accept(e);
    } catch (Throwable ex) {
      PointMath.throwIfFatal(ex);
      // A failing error callback is reported together with the original error.
      ErrorPlugins.onError(new CompositeException(e, ex));
    }
  }
}
