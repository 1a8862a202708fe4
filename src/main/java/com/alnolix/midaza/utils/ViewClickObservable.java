/*
 * RxJava Observable that emits the view each time it is clicked. Subscribing on the main thread
 * wraps a ClickListener in a MultiClickListener and installs that as the view's click listener,
 * replacing any earlier one. Disposing the subscription clears the view's click listener.
 */
package com.alnolix.midaza.utils;

import android.os.Looper;
import android.view.View;

import app.image.MultiClickListener;

public final class ViewClickObservable extends io.reactivex.Observable<View> {
    public final View view;
    public final int tagId;

    public ViewClickObservable(View view) {
        this.view = view;
        this.tagId = -1;
    }

    @Override
    public final void subscribeActual(io.reactivex.Observer<? super View> observer) {
        // Off the main thread the observer still gets a disposable before the error, because the
        // Observer contract requires onSubscribe first.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            observer.onSubscribe(io.reactivex.disposables.Disposables.empty());
            observer.onError(new IllegalStateException("Expected to be called on the main thread but was "
                    + Thread.currentThread().getName()));
            return;
        }
        ClickListener clickListener = new ClickListener(this.view, observer);
        // onSubscribe is called before the listener is installed, so the observer holds the
        // disposable before any click can arrive.
        observer.onSubscribe(clickListener);
        MultiClickListener multiClickListener = new MultiClickListener(this.view);
        multiClickListener.listeners.add(clickListener);
        int i = this.tagId;
        // The MultiClickListener is stored as a view tag only when tagId is not -1.
        if (i != -1) {
            this.view.setTag(i, multiClickListener);
        }
        this.view.setOnClickListener(multiClickListener);
    }

    public static final class ClickListener extends io.reactivex.android.MainThreadDisposable implements View.OnClickListener {
        public final View view;
        public final io.reactivex.Observer<? super View> observer;

        public ClickListener(View view, io.reactivex.Observer<? super View> observer) {
            this.view = view;
            this.observer = observer;
        }

        // Forwards clicks until disposed.
        @Override
        public final void onClick(View view) {
            if (!isDisposed()) {
                this.observer.onNext(view);
            }
        }

        @Override
        protected void onDispose() {
            // MainThreadDisposable makes sure this runs on the main thread.
            view.setOnClickListener(null);
        }
    }
}
