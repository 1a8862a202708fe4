package app.reactive.internal;

import java.util.concurrent.atomic.AtomicReference;

import disposables.ReferrerCallback;
import disposal.Disposables;
import errors.CompositeException;
import errors.PointMath;
import functions.Action;
import functions.Consumer2;
import plugins.ErrorPlugins;
import reactive.Observer;
import schedulers.ComputationScheduler;

/**
 * A disposable {@link Observer} that is based on callbacks provided during construction.
 * @param <T> the value type
 */
public final class ResultCallbackObserver<T> extends AtomicReference<ReferrerCallback>
    implements Observer<T>, ReferrerCallback {

  private static final long serialVersionUID = -7251123623727029452L;

  /** The wrapped onNext callback. */
  public final Consumer2<? super T> onNextAction;
  /** The wrapped onError callback. */
  public final Consumer2<? super Throwable> onErrorAction;
  /** The wrapped on complete callback. */
  public final Action onCompleteAction;
  /** The wrapped onSubscribe callback. */
  public final ComputationScheduler.EmptyConsumer onSubscribeDefault;

  /**
   * Creates a ResultCallbackObserver with the given callbacks.
   * @param onNextAction the callback
   * @param onErrorAction the callback
   * @param onCompleteAction the callback
   */
  public ResultCallbackObserver(Consumer2 onNextAction,
      Consumer2 onErrorAction, Action onCompleteAction) {
    this.onNextAction = onNextAction;
    this.onErrorAction = onErrorAction;
    this.onCompleteAction = onCompleteAction;
    // The subscribe callback is always EMPTY_CONSUMER here.
    this.onSubscribeDefault = ComputationScheduler.EMPTY_CONSUMER;
  }

  @Override
  public void dispose() {
    Disposables.dispose(this);
  }


  @Override
  public void onSubscribe(ReferrerCallback subscription) {
    // Only the first subscription is kept. getClass() throws only on a null callback, which then
    // disposes the upstream and routes the failure to onError.
    if (Disposables.setOnce(this, subscription)) {
      try {
        // null check of the subscribe callback
        onSubscribeDefault.getClass();
      } catch (Throwable ex) {
        PointMath.throwIfFatal(ex);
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
        PointMath.throwIfFatal(ex);
        get().dispose();
        onError(ex);
      }
    }
  }

  public boolean isDisposed() {
    return get() == Disposables.DISPOSED;
  }

  @Override
  public void onError(Throwable e) {
    if (!isDisposed()) {
      // DISPOSED is set before the callback, so a terminal event is delivered at most once; a
      // second error goes to ErrorPlugins.
      lazySet(Disposables.DISPOSED);
      try {
        onErrorAction.accept(e);
      } catch (Throwable ex) {
        PointMath.throwIfFatal(ex);
        // Both the original error and the callback's failure are reported together.
        ErrorPlugins.onError(new CompositeException(e, ex));
      }
    } else {
      ErrorPlugins.onError(e);
    }
  }

  @Override
  public void onComplete() {
    if (!isDisposed()) {
      lazySet(Disposables.DISPOSED);
      try {
        onCompleteAction.run();
      } catch (Throwable ex) {
        PointMath.throwIfFatal(ex);
        // A failing completion callback has no downstream, so the error goes to ErrorPlugins.
        ErrorPlugins.onError(ex);
      }
    }
  }
}
