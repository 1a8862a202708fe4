/*
 * Observer that sits between an upstream source and a downstream Observer. It hands the upstream
 * Disposable to a consumer before subscribing downstream, and runs an action when disposed. Values
 * pass straight through. upstream doubles as the state flag: once it is DISPOSED, terminal events
 * and repeat disposes are ignored, and late errors go to RxJavaPlugins.
 */
package app.reactive.internal;

import com.alnolix.midaza.server.TrueConsumer;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.Observer;
import schedulers.ComputationScheduler;

/**
 * An Observer wrapper that calls a consumer on subscription
 * and an action on dispose.
 *
 * @param <T> the value type received
 */
public final class ActionObserver<T> implements Observer<T>, Disposable {

  public final Observer<? super T> downstream;

  public final Consumer<? super Disposable> onSubscribe;

  public final Action onDisposeAction;

  /**
   * Null until onSubscribe. isDisposed reads it directly, so it must not be called before
   * subscription.
   */
  public Disposable upstream;

  public ActionObserver(Observer downstream,
      TrueConsumer onSubscribe, ComputationScheduler.EmptyAction onDisposeAction) {
    this.downstream = downstream;
    this.onSubscribe = onSubscribe;
    this.onDisposeAction = onDisposeAction;
  }

  @Override
  public boolean isDisposed() {
    return upstream.isDisposed();
  }

  @Override
  public void dispose() {
    Disposable s = upstream;
    // Repeat calls do nothing. If the action fails, the error goes to RxJavaPlugins and upstream
    // is still disposed.
    if (s != DisposableHelper.DISPOSED) {
      upstream = DisposableHelper.DISPOSED;
      try {
        onDisposeAction.run();
      } catch (Throwable ex) {
        Exceptions.throwIfFatal(ex);
        RxJavaPlugins.onError(ex);
      }
      s.dispose();
    }
  }

  @Override
  public void onSubscribe(Disposable subscription) {
    Observer<? super T> downstream = this.downstream;
    // If the consumer throws, upstream is disposed, and downstream gets an empty Disposable before
    // the error so the onSubscribe-first order holds.
    try {
      this.onSubscribe.accept(subscription);
    } catch (Throwable ex) {
      Exceptions.throwIfFatal(ex);
      subscription.dispose();
      this.upstream = DisposableHelper.DISPOSED;
      downstream.onSubscribe(EmptyDisposable.INSTANCE);
      downstream.onError(ex);
      return;
    }

    // validate rejects a second subscription.
    if (DisposableHelper.validate(upstream, subscription)) {
      this.upstream = subscription;

      // Downstream receives this wrapper, so its dispose runs onDisposeAction.
      downstream.onSubscribe(this);
    }
  }

  @Override
  public void onNext(T value) {
    // Values are forwarded with no state check.
    downstream.onNext(value);
  }

  @Override
  public void onError(Throwable e) {
    // After dispose or a terminal event, upstream is DISPOSED: late errors go to RxJavaPlugins.
    Disposable s = upstream;
    if (s != DisposableHelper.DISPOSED) {
      this.upstream = DisposableHelper.DISPOSED;
      downstream.onError(e);
    } else {
      RxJavaPlugins.onError(e);
    }
  }

  @Override
  public void onComplete() {
    // Completion is forwarded once. After dispose or an earlier terminal event it is dropped
    // silently.
    Disposable s = upstream;
    if (s != DisposableHelper.DISPOSED) {
      this.upstream = DisposableHelper.DISPOSED;
      downstream.onComplete();
    }
  }
}
