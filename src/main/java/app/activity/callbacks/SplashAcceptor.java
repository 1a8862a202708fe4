/*
 * An RxJava Consumer that passes each emitted value unchanged to its ResultCallback's invoke.
 */
package app.activity.callbacks;

import com.alnolix.midaza.ui.activity.SplashActivity;

import app.ui.edit.ResultCallback;

import io.reactivex.functions.Consumer;

public final class SplashAcceptor implements Consumer {
    public final ResultCallback target;

    public SplashAcceptor(ResultCallback resultCallback) {
        this.target = resultCallback;
    }

    @Override
    public final void accept(Object obj) {
        int code = SplashActivity.DEFAULT_VALUE;
        this.target.invoke(obj);
    }
}
