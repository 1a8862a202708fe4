/*
 * Observable that subscribes to a Single, maps its success value through mapper to another
 * SingleSource, and emits that source's success as one onNext followed by onComplete. Errors from
 * the outer Single, the mapper or the inner source all reach downstream as onError. A single
 * FlatMapObserver serves both stages and holds the Disposable of whichever stage is current.
 * dispose therefore cancels the outer Single before it succeeds, or the inner source after.
 */
package rx.operators;

import io.reactivex.functions.Function;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.Single;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Maps the success value of the upstream into another source and relays that source's events.
 *
 * @param <T> the upstream value type
 * @param <R> the result type
 */
public final class FlatMapSingle<T, R> extends io.reactivex.Observable<R> {

    public final Single source;

    public final Function mapper;

    public FlatMapSingle(Single source, Function mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public final void subscribeActual(Observer<? super R> observer) {
        // Downstream receives its Disposable before the Single is subscribed, so it can cancel
        // before any upstream work starts.
        FlatMapObserver<T, R> parent = new FlatMapObserver<>(observer, mapper);
        observer.onSubscribe(parent);
        source.subscribe(parent);
    }

    /**
     * One object serves both stages. It receives the upstream success, then subscribes an inner
     * observer to the mapped source and relays that source's events.
     */
    public static final class FlatMapObserver<T, R>
            extends AtomicReference<io.reactivex.disposables.Disposable>
            implements Observer<R>, SingleObserver<T>, io.reactivex.disposables.Disposable {

        private static final long serialVersionUID = -8948264376121066672L;

        public final Observer<? super R> downstream;

        public final Function<? super T, ? extends SingleSource<? extends R>> mapper;

        public FlatMapObserver(Observer actual, Function mapper) {
            this.downstream = actual;
            this.mapper = mapper;
        }

        @Override
        public final boolean isDisposed() {
            // Reports the state of whichever stage's Disposable is held at the moment.
            return DisposableHelper.isDisposed(get());
        }

        @Override
        public final void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public final void onSubscribe(io.reactivex.disposables.Disposable d) {
            // replace installs the new Disposable without disposing the one it displaces; the
            // outer Single's subscription has already succeeded by then. If this observer was
            // already disposed, the incoming Disposable is disposed at once.
            DisposableHelper.replace(this,d);
        }

        @Override
        public final void onNext(R t) {
            downstream.onNext(t);
        }

        @Override
        public final void onComplete() {
            downstream.onComplete();
        }

        /**
         * Observer and SingleObserver share this signature, so an error from the outer Single also
         * lands here and is relayed downstream.
         */
        @Override
        public final void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public final void onSuccess(T t) {
            SingleSource ss;
            try {
                // A throwing mapper or a null result ends the stream with onError and no inner
                // subscription; a null is turned into a NullPointerException by requireNonNull.
                // Fatal errors are rethrown instead.
                Object result = mapper.apply(t);
                ObjectHelper.requireNonNull(result, "The mapper returned a null Publisher");
                ss = (SingleSource) result;
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                downstream.onError(e);
                return;
            }

            // The inner observer routes the mapped source's success as onNext plus onComplete,
            // and its onError, straight to downstream.
            ss.subscribe(new SingleObserver<R>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // Routing the inner Disposable into the shared reference is what lets dispose
                    // reach the inner source.
                    FlatMapObserver.this.onSubscribe(d);
                }

                @Override
                public void onSuccess(R r) {
                    // For example, an inner success of "x" gives downstream onNext("x") and then
                    // onComplete().
                    downstream.onNext(r);
                    downstream.onComplete();
                }

                @Override
                public void onError(Throwable e) {
                    downstream.onError(e);
                }
            });
        }
    }
}
