/*
 * Runs when the upload timeout fires. It cancels the upload job if it has not finished yet and
 * fails the observable with a TimeoutException that names the configured number of seconds. The
 * error is emitted even when the job had already completed.
 */
package evvanex;

import kotlinx.coroutines.Job;

import kotlin.Unit;

import io.reactivex.ObservableEmitter;

import settings.NetworkSettings;

import java.util.concurrent.TimeoutException;

public final class UploadTimeoutHandler implements kotlin.jvm.functions.Function1 {

    public final Job jobHandle;
    public final ObservableEmitter callback;

    public UploadTimeoutHandler(Job job, ObservableEmitter callback) {
        this.jobHandle = job;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object id) {
        // The tick value is only cast and is not used further.
        Long tick = (Long) id;
        Job job = this.jobHandle;
        // A finished job is left alone, and only an unfinished one is cancelled.
        if (!job.isCompleted()) {
            job.cancel(null);
        }
        TimeoutException th = new TimeoutException("uploadImage timeout: " + NetworkSettings.UPLOAD_TIMEOUT_SECONDS + "s");
        callback.onError(th);
        return Unit.INSTANCE;
    }
}
