package app.net2;

import java.util.concurrent.Executor;

import vq.f0_2;

/**
 * Enqueues on the delegate; every result goes through a DownloadCallbackAdapter bound to this
 * call.
 */
public final class OkDownloadCall<T> implements DownloadCall<T> {
    public final Executor callbackExecutor;
    public final rr.b_2<f0_2> delegate;

    public OkDownloadCall(Executor callbackExecutor, rr.b_2<f0_2> delegate) {
        this.callbackExecutor = callbackExecutor;
        this.delegate = delegate;
    }


    @Override
    public void enqueue(DownloadCallback<T> callback) {
        // Each enqueue makes a new adapter for the given callback.
        delegate.i(new DownloadCallbackAdapter(this, callback));

    }

    @Override
    public DownloadCall<T> clone() {
        // The copy shares the executor and holds a clone of the delegate.
        return new OkDownloadCall<>(callbackExecutor, delegate.clone());
    }

    @Override
    public boolean isCanceled() {
        return delegate.isCanceled();
    }

}
