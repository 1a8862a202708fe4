package app.net2;

import java.io.File;

import rr.z_2;

import vq.f0_2;

/**
 * Passes the delegate's results to a DownloadCallback, posting them on the call's executor.
 */
public final class DownloadCallbackAdapter implements rr.d_2<f0_2> {
    public final OkDownloadCall call;
    public final DownloadCallback callback;

    public DownloadCallbackAdapter(OkDownloadCall call, DownloadCallback callback) {
        this.call = call;
        this.callback = callback;
    }

    @Override
    public void a(rr.b_2<f0_2> call, final Throwable t) {
        callFailure(t);
    }

    @Override
    public void b(rr.b_2<f0_2> call, final z_2<f0_2> response) {

        // only a failure before or during the conversion is reported
        boolean ex = true;
        try {
            if (response.b != null) {

                // Conversion runs on the delivering thread; only the outcome is posted.
                ProgressResponseBodyWrapper responseBodyWrapper = new ProgressResponseBodyWrapper(this,
                        response.b);
                File file = callback.convertResponse(this.call, responseBodyWrapper);
                // After conversion, an exception from posting the result is swallowed, not
                // reported.
                ex = false;
                if (file != null) {
                    this.call.callbackExecutor.execute(new SuccessNotifier(DownloadCallbackAdapter.this, file));
                } else {
                    callFailure(new NullPointerException("callback.convert return null"));
                }

            } else {
                ex = false;
                // A null body is reported as a failure that carries the response.
                callFailure(new rr.j_2(response));
            }
        } catch (Throwable e) {
            if (ex) {
                callFailure(e);
            }
        }

    }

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
        /**
         * Bytes read at the last progress report; starts at 0 for each body.
         */
        public long lastReportedBytes;

        public ProgressResponseBodyWrapper(DownloadCallbackAdapter owner, f0_2 delegate) {
            super(delegate);
            this.owner = owner;
        }
    }
}
