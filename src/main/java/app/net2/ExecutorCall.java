/*
 * Pairs a Retrofit call with the executor its callbacks run on. clone copies the underlying call,
 * because a Retrofit call runs only once, and keeps the same executor.
 */
package app.net2;

import java.util.concurrent.Executor;

public final class ExecutorCall<T> implements ApiCall<T> {
    public final Executor callbackExecutor;
    public final retrofit2.Call<T> delegate;

    public ExecutorCall(Executor callbackExecutor, retrofit2.Call<T> delegate) {
        this.callbackExecutor = callbackExecutor;
        this.delegate = delegate;
    }

    @Override
    public ApiCall<T> clone() {
        return new ExecutorCall<>(callbackExecutor, delegate.clone());
    }
}
