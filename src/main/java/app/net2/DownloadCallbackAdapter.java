/*
 * Connects Retrofit's callback to a DownloadCallback. The response body is wrapped so that reading
 * it reports progress, then handed to convertResponse on the thread that delivers onResponse. The
 * resulting file, or any failure, is posted through the owning call's callback executor, so
 * progress, success and failure all reach the caller through that one executor.
 */
package app.net2;

import java.io.File;

import okhttp3.ResponseBody;
import retrofit2.Response;

public final class DownloadCallbackAdapter implements retrofit2.Callback<ResponseBody> {
    public final OkDownloadCall call;
    public final DownloadCallback callback;

    public DownloadCallbackAdapter(OkDownloadCall call, DownloadCallback callback) {
        this.call = call;
        this.callback = callback;
    }

    @Override
    public void onFailure(retrofit2.Call<ResponseBody> call, final Throwable t) {
        callFailure(t);
    }

    @Override
    public void onResponse(retrofit2.Call<ResponseBody> call, final Response<ResponseBody> response) {

        // only a failure before or during the conversion is reported
        boolean ex = true;
        try {
            // Retrofit leaves body() null for non-2xx responses such as a 404, and that case is
            // reported as an HttpException.
            if (response.body() != null) {

                ProgressResponseBodyWrapper responseBodyWrapper = new ProgressResponseBodyWrapper(this,
                        response.body());
                // convertResponse must read from the wrapper, not the raw body, or no progress is
                // reported.
                File file = callback.convertResponse(this.call, responseBodyWrapper);
                ex = false;
                if (file != null) {
                    this.call.callbackExecutor.execute(new SuccessNotifier(DownloadCallbackAdapter.this, file));
                } else {
                    callFailure(new NullPointerException("callback.convert return null"));
                }

            } else {
                ex = false;
                callFailure(new retrofit2.HttpException(response));
            }
        } catch (Throwable e) {
            if (ex) {
                callFailure(e);
            }
        }

    }

    /**
     * Posts onFailure through the call's executor, so it arrives on the same thread as the success
     * and progress reports.
     */
    public void callFailure(Throwable t) {
        call.callbackExecutor.execute(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(call, t);
            }
        });
    }

    /**
     * wraps the download response body, so that reading it reports progress
     */
    public static final class ProgressResponseBodyWrapper extends ProgressResponseBody {
        public final DownloadCallbackAdapter owner;
        public long lastReportedBytes;

        public ProgressResponseBodyWrapper(DownloadCallbackAdapter owner, ResponseBody delegate) {
            super(delegate);
            this.owner = owner;
        }
    }
}
