package app.ralriza;

import android.content.Context;

import app.net2.DownloadCall;
import app.ui.edit.ActionConsumer;
import download.SimpleDownloadCallback;
import explore.config.RalriZaBean;

import java.io.File;
import java.util.ArrayList;

/**
 * Download callback for one body sticker; progress and failure go to the shared listeners.
 */
public final class CallbackDownloadTask extends SimpleDownloadCallback {
    public final DownloadTaskContext manager;
    public final RalriZaBean item;
    public final ActionConsumer onSuccess;

    public CallbackDownloadTask(DownloadTaskContext downloadTaskContext, Context context, String str, String str2, String str3, String str4, RalriZaBean ralriZaBean, ActionConsumer consumer) {
        super(context, "", str, str2, str3, str4);
        this.manager = downloadTaskContext;
        this.item = ralriZaBean;
        this.onSuccess = consumer;
    }

    @Override // download.SimpleDownloadCallback
    public final void onProgress(long j2, long j3, boolean z) {
        // Integer percent, e.g. 512 of 2048 bytes gives 25. With a total of 0, float division
        // gives NaN or infinity, and the cast then yields 0 or Integer.MAX_VALUE.
        int progress = (int) ((((float) j2) * 100.0f) / ((float) j3));
        DownloadProgressState downloadProgressState = manager.progressState;
        String str = this.item.packageId;
        downloadProgressState.progressMap.put(str, Integer.valueOf(progress));
        // Iterates over a copy so a listener can unregister during its callback without a
        // ConcurrentModificationException.
        for (DownloadProgressState.ProgressListener listener : new ArrayList<>(downloadProgressState.listeners)) {
            if (listener != null) {
                listener.onProgress(progress, str);
            }
        }
    }

    @Override // download.SimpleDownloadCallback
    public final void onFailure(DownloadCall downloadCall, Throwable th) {
        super.onFailure(downloadCall, th);
        DownloadProgressState downloadProgressState = manager.progressState;
        String str = this.item.packageId;
        // Drops the package from the progress map before listeners hear of the failure.
        downloadProgressState.progressMap.remove(str);
        for (DownloadProgressState.ProgressListener listener : new ArrayList<>(downloadProgressState.listeners)) {
            if (listener != null) {
                listener.onFailed(str);
            }
        }
    }

    @Override // download.SimpleDownloadCallback
    public final void onSuccess(DownloadCall downloadCall, Object obj) {
        File file = (File) obj;
        super.reportSuccess();
        onSuccess.accept(item);
    }
}
