package app.reactive.internal;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.Observer;
import io.reactivex.internal.functions.Functions;

/**
 * A disposable {@link Observer} that is based on callbacks provided during construction.
 * @param <T> the value type
 */
public final class ResultCallbackObserver<T> extends AtomicReference<Disposable>
    implements Observer<T>, Disposable {

  private static final long serialVersionUID = -7251123623727029452L;

  /** The wrapped onNext callback. */
  public final Consumer<? super T> onNextAction;
  /** The wrapped onError callback. */
  public final Consumer<? super Throwable> onErrorAction;
  /** The wrapped on complete callback. */
  public final Action onCompleteAction;
  /** The wrapped onSubscribe callback. */
  public final Consumer<? super Disposable> onSubscribeDefault;

  /**
   * Creates a ResultCallbackObserver with the given callbacks.
   * @param onNextAction the callback
   * @param onErrorAction the callback
   * @param onCompleteAction the callback
   */
  public ResultCallbackObserver(Consumer onNextAction,
      Consumer onErrorAction, Action onCompleteAction) {
    this.onNextAction = onNextAction;
    this.onErrorAction = onErrorAction;
    this.onCompleteAction = onCompleteAction;
    // The subscribe callback is always the empty consumer here.
    this.onSubscribeDefault = Functions.emptyConsumer();
  }

  @Override
  public void dispose() {
    DisposableHelper.dispose(this);
  }


  @Override
  public void onSubscribe(Disposable subscription) {
    // Only the first subscription is kept. getClass() throws only on a null callback, which then
    // disposes the upstream and routes the failure to onError.
    if (DisposableHelper.setOnce(this, subscription)) {
      try {
        // null check of the subscribe callback
        onSubscribeDefault.getClass();
      } catch (Throwable ex) {
        Exceptions.throwIfFatal(ex);
        subscription.dispose();
        onError(ex);
      }
    }
  }

  @Override
  public void onNext(T value) {
    // Values arriving after disposal or termination are dropped.
    if (!isDisposed()) {
      try {
        onNextAction.accept(value);
      } catch (Throwable ex) {
        // A throwing onNext callback disposes the upstream and turns the failure into onError.
        Exceptions.throwIfFatal(ex);
        get().dispose();
        onError(ex);
      }
    }
  }

  public boolean isDisposed() {
    return get() == DisposableHelper.DISPOSED;
  }

  @Override
  public void onError(Throwable e) {
    if (!isDisposed()) {
      // DISPOSED is set before the callback, so a terminal event is delivered at most once; a
      // second error goes to RxJavaPlugins.
      lazySet(DisposableHelper.DISPOSED);
      try {
        onErrorAction.accept(e);
      } catch (Throwable ex) {
        Exceptions.throwIfFatal(ex);
        // Both the original error and the callback's failure are reported together.
        RxJavaPlugins.onError(new CompositeException(e, ex));
      }
    } else {
      RxJavaPlugins.onError(e);
    }
  }

  @Override
  public void onComplete() {
    if (!isDisposed()) {
      lazySet(DisposableHelper.DISPOSED);
      try {
        onCompleteAction.run();
      } catch (Throwable ex) {
        Exceptions.throwIfFatal(ex);
        // A failing completion callback has no downstream, so the error goes to RxJavaPlugins.
        RxJavaPlugins.onError(ex);
      }
    }
  }
}
