/*
 * A DownloadCall backed by a Retrofit call. enqueue passes the callback through a
 * DownloadCallbackAdapter, and the executor held here is the one that every progress, success and
 * failure report is posted to.
 */
package app.net2;

import java.util.concurrent.Executor;

import okhttp3.ResponseBody;

public final class OkDownloadCall<T> implements DownloadCall<T> {
    public final Executor callbackExecutor;
    public final retrofit2.Call<ResponseBody> delegate;

    public OkDownloadCall(Executor callbackExecutor, retrofit2.Call<ResponseBody> delegate) {
        this.callbackExecutor = callbackExecutor;
        this.delegate = delegate;
    }


    @Override
    public void enqueue(DownloadCallback<T> callback) {
        delegate.enqueue(new DownloadCallbackAdapter(this, callback));

    }

    @Override
    public DownloadCall<T> clone() {
        // Copies the Retrofit call so that the clone can be enqueued again.
        return new OkDownloadCall<>(callbackExecutor, delegate.clone());
    }

    @Override
    public boolean isCanceled() {
        return delegate.isCanceled();
    }

}
