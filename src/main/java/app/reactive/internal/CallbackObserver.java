package app.reactive.internal;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.SingleObserver;

/**
 * A SingleObserver implementation that calls consumers for the success value
 * and the error signal.
 * @param <T> the value type
 */
public final class CallbackObserver<T>
  extends AtomicReference<Disposable>
  implements SingleObserver<T>, Disposable {
  private static final long serialVersionUID = -7012088219455310787L;

  public final Consumer<? super T> onSuccessAction;
  public final Consumer<? super Throwable> onErrorAction;

  /**
   * Constructs a CallbackObserver with the given consumers.
   * @param onSuccessAction the action to call for the success value
   * @param onErrorAction the action to call when an error signal is emitted
   */
  public CallbackObserver(Consumer<? super T> onSuccessAction, Consumer<? super Throwable> onErrorAction) {
    this.onSuccessAction = onSuccessAction;
    this.onErrorAction = onErrorAction;
  }

  @Override
  public boolean isDisposed() {
    return get() == DisposableHelper.DISPOSED;
  }

  @Override
  public void dispose() {
    DisposableHelper.dispose(this);
  }

  @Override
  public void onSubscribe(Disposable d) {
    // setOnce() keeps only the first subscription.
    DisposableHelper.setOnce(this, d);
  }

  @Override
  public void onSuccess(T value) {
    // The stored reference becomes DISPOSED before the callback runs, so a later dispose() no
    // longer reaches the upstream.
    lazySet(DisposableHelper.DISPOSED);
    try {
      onSuccessAction.accept(value);
    } catch (Throwable ex) {
      // Fatal errors are rethrown; other callback failures have no downstream and go to
      // RxJavaPlugins.
      Exceptions.throwIfFatal(ex);
      RxJavaPlugins.onError(ex);
    }
  }

  @Override
  public void onError(Throwable e) {
    lazySet(DisposableHelper.DISPOSED);
    try {
      onErrorAction.accept(e);
    } catch (Throwable ex) {
      Exceptions.throwIfFatal(ex);
      // A failing error callback is reported together with the original error.
      RxJavaPlugins.onError(new CompositeException(e, ex));
    }
  }
}
