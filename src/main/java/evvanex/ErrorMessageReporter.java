/*
 * Forwards an upload error's message to the reporter unless the upload manager marks the upload as
 * cancelled. A null throwable is reported with a null message.
 */
package evvanex;

import com.google.android.play.core.integrity.a0_2;

public final class ErrorMessageReporter implements io.reactivex.functions.Consumer {

    public final a0_2 reporter;
    public final UploadManager uploader;

    public ErrorMessageReporter(a0_2 reporter, UploadManager uploadManager) {
        this.reporter = reporter;
        this.uploader = uploadManager;
    }

    @Override
    public final void accept(Object obj1) {

        Throwable th = (Throwable) obj1;
        // A cancelled upload suppresses the report, so a user-cancelled upload is not reported as
        // a failure.
        if (!uploader.getCancelled()) {
            reporter.uploadFailed(th != null ? th.getMessage() : null);
        }
    }
}
