/*
 * An RxJava Consumer that passes each emitted value unchanged to its ActionCallback2's invoke.
 */
package app.activity.callbacks;

import com.alnolix.midaza.ui.activity.SplashActivity;

import app.ui.edit.ActionCallback2;

import io.reactivex.functions.Consumer;

public final class SplashCallback implements Consumer {
    public final ActionCallback2 target;

    public SplashCallback(ActionCallback2 actionCallback) {
        this.target = actionCallback;
    }

    @Override
    public final void accept(Object obj) {
        int code = SplashActivity.DEFAULT_VALUE;
        this.target.invoke(obj);
    }
}
