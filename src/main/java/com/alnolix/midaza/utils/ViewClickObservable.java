package com.alnolix.midaza.utils;

import android.os.Looper;
import android.view.View;

import app.image.MultiClickListener;

public final class ViewClickObservable extends eo.d_2<View> {
    public final View view;
    public final int tagId;

    public ViewClickObservable(View view) {
        this.view = view;
        this.tagId = -1;
    }

    @Override
    public final void g(eo.h_2<? super View> observer) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            observer.b(new ho.d_2(lo.a_2.a));
            observer.onError(new IllegalStateException("Expected to be called on the main thread but was "
                    + Thread.currentThread().getName()));
            return;
        }
        ClickListener clickListener = new ClickListener(this.view, observer);
        observer.b(clickListener);
        MultiClickListener multiClickListener = new MultiClickListener(this.view);
        multiClickListener.listeners.add(clickListener);
        int i = this.tagId;
        if (i != -1) {
            this.view.setTag(i, multiClickListener);
        }
        this.view.setOnClickListener(multiClickListener);
    }

    public static final class ClickListener extends fo.a_2 implements View.OnClickListener {
        public final View view;
        public final eo.h_2<? super View> observer;

        public ClickListener(View view, eo.h_2<? super View> observer) {
            this.view = view;
            this.observer = observer;
        }

        // Forwards clicks until disposed.
        @Override
        public final void onClick(View view) {
            if (!a.get()) {
                this.observer.c(view);
            }
        }
    }
}
