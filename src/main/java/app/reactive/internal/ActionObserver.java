package app.reactive.internal;

import com.alnolix.midaza.server.TrueConsumer;

import disposables.ReferrerCallback;
import disposal.Disposables;
import disposal.EmptyDisposable;
import errors.PointMath;
import functions.Action;
import functions.Consumer2;
import plugins.ErrorPlugins;
import reactive.Observer;
import schedulers.ComputationScheduler;

/**
 * An Observer wrapper that calls a consumer on subscription
 * and an action on dispose.
 *
 * @param <T> the value type received
 */
public final class ActionObserver<T> implements Observer<T>, ReferrerCallback {

  public final Observer<? super T> downstream;

  public final Consumer2<? super ReferrerCallback> onSubscribe;

  public final Action onDisposeAction;

  public ReferrerCallback upstream;

  public ActionObserver(Observer downstream,
      TrueConsumer onSubscribe, ComputationScheduler.EmptyAction onDisposeAction) {
    this.downstream = downstream;
    this.onSubscribe = onSubscribe;
    this.onDisposeAction = onDisposeAction;
  }

  @Override
  public void dispose() {
    // upstream is marked DISPOSED before the action runs, so repeated dispose() calls run it once.
    // A throwing action is reported, and the upstream is still disposed.
    ReferrerCallback s = upstream;
    if (s != Disposables.DISPOSED) {
      upstream = Disposables.DISPOSED;
      try {
        onDisposeAction.run();
      } catch (Throwable ex) {
        PointMath.throwIfFatal(ex);
        ErrorPlugins.onError(ex);
      }
      s.dispose();
    }
  }

  @Override
  public void onSubscribe(ReferrerCallback subscription) {
    Observer<? super T> downstream = this.downstream;
    try {
      // If the consumer throws, the upstream is disposed, and downstream still gets onSubscribe
      // before onError.
      this.onSubscribe.accept(subscription);
    } catch (Throwable ex) {
      PointMath.throwIfFatal(ex);
      subscription.dispose();
      this.upstream = Disposables.DISPOSED;
      downstream.onSubscribe(EmptyDisposable.INSTANCE);
      downstream.onError(ex);
      return;
    }

    // validate() rejects a second subscription.
    if (Disposables.validate(upstream, subscription)) {
      this.upstream = subscription;

      downstream.onSubscribe(this);
    }
  }

  @Override
  public void onNext(T value) {
    downstream.onNext(value);
  }

  @Override
  public void onError(Throwable e) {
    // After dispose or a terminal event, upstream is DISPOSED: late errors go to ErrorPlugins.
    ReferrerCallback s = upstream;
    if (s != Disposables.DISPOSED) {
      this.upstream = Disposables.DISPOSED;
      downstream.onError(e);
    } else {
      ErrorPlugins.onError(e);
    }
  }

  @Override
  public void onComplete() {
    ReferrerCallback s = upstream;
    // A late completion is silently dropped.
    if (s != Disposables.DISPOSED) {
      this.upstream = Disposables.DISPOSED;
      downstream.onComplete();
    }
  }
}
