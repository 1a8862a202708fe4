/*
 * Download callback for one RalriZaBean package that records progress and failure in the shared
 * DownloadProgressState of its DownloadTaskContext, keyed by the item's packageId, and hands the
 * item to an ActionConsumer on success. Listeners are notified from a copy of the list, so one may
 * unregister during its own callback.
 */
package app.ralriza;

import android.content.Context;

import app.net2.DownloadCall;
import app.ui.edit.ActionConsumer;
import download.SimpleDownloadCallback;
import explore.config.RalriZaBean;

import java.io.File;
import java.util.ArrayList;

public final class CallbackDownloadTask extends SimpleDownloadCallback {
    public final DownloadTaskContext manager;
    public final RalriZaBean item;
    public final ActionConsumer onSuccess;

    public CallbackDownloadTask(DownloadTaskContext downloadTaskContext, Context context, String url, String filePath, String unzipDir, String md5, RalriZaBean ralriZaBean, ActionConsumer consumer) {
        super(context, "", url, filePath, unzipDir, md5);
        this.manager = downloadTaskContext;
        this.item = ralriZaBean;
        this.onSuccess = consumer;
    }

    @Override // download.SimpleDownloadCallback
    public final void onProgress(long bytesRead, long totalBytes, boolean done) {
        // The percentage is computed in float, so 512 of 2048 bytes gives 25. With totalBytes 0
        // the division yields NaN or infinity, which the int cast turns into 0 or
        // Integer.MAX_VALUE.
        int progress = (int) ((((float) bytesRead) * 100.0f) / ((float) totalBytes));
        DownloadProgressState downloadProgressState = manager.progressState;
        String packageId = this.item.packageId;
        // The latest percent stays in progressMap until failure removes it; success leaves the
        // entry in place.
        downloadProgressState.progressMap.put(packageId, Integer.valueOf(progress));
        for (DownloadProgressState.ProgressListener listener : new ArrayList<>(downloadProgressState.listeners)) {
            if (listener != null) {
                listener.onProgress(progress, packageId);
            }
        }
    }

    @Override // download.SimpleDownloadCallback
    public final void onFailure(DownloadCall downloadCall, Throwable th) {
        super.onFailure(downloadCall, th);
        DownloadProgressState downloadProgressState = manager.progressState;
        String packageId = this.item.packageId;
        downloadProgressState.progressMap.remove(packageId);
        for (DownloadProgressState.ProgressListener listener : new ArrayList<>(downloadProgressState.listeners)) {
            if (listener != null) {
                listener.onFailed(packageId);
            }
        }
    }

    @Override // download.SimpleDownloadCallback
    public final void onSuccess(DownloadCall downloadCall, Object body) {
        File file = (File) body;
        // Success neither clears progressMap nor notifies progress listeners; only the consumer
        // learns that the item finished.
        super.reportSuccess();
        onSuccess.accept(item);
    }
}
