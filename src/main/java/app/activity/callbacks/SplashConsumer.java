package app.activity.callbacks;

import com.alnolix.midaza.ui.activity.SplashActivity;

import app.ui.edit.FragmentOrSplashHandler;

import io.reactivex.functions.Consumer;

import io.reactivex.functions.Function;

/**
 * One class serves two roles. As a Consumer the target must be a FragmentOrSplashHandler, and as
 * a Function it must be a RequestHandler. The wrong type throws ClassCastException.
 */
public final class SplashConsumer implements Consumer, Function {
    public final Object target;

    public SplashConsumer(Object target) {
        this.target = target;
    }

    @Override
    public void accept(Object obj) {
        FragmentOrSplashHandler interfacefragmentHandler = (FragmentOrSplashHandler) this.target;
        int code = SplashActivity.DEFAULT_VALUE;
        interfacefragmentHandler.invoke(obj);
    }

    @Override
    public Object apply(Object obj) {
        Object handler = this.target;
        Object response = obj;
        // getClass() throws NullPointerException when the handler is null. The response passes
        // through unchanged.
        handler.getClass();
        return response;
    }
}
