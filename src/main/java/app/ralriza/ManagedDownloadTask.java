/*
 * Download callback for one sticker that publishes progress, completion and failure to the shared
 * DownloadStateTracker of the DownloadManager, keyed by the sticker's package id. Both success and
 * failure remove the map entry, so progressMap keeps only packages still in progress; on failure
 * the sticker's directory is also deleted.
 */
package app.ralriza;

import android.content.Context;

import app.net2.DownloadCall;
import com.alnolix.midaza.server.AppPaths;
import download.SimpleDownloadCallback;
import explore.config.StickerInfo;
import app.image.FileUtils;

import java.io.File;
import java.util.ArrayList;

public final class ManagedDownloadTask extends SimpleDownloadCallback {
    public final DownloadManager manager;
    public final StickerInfo item;

    public ManagedDownloadTask(DownloadManager downloadManager, Context context, String url, String filePath, String unzipDir, String md5, StickerInfo stickerInfo) {
        super(context, "", url, filePath, unzipDir, md5);
        this.manager = downloadManager;
        this.item = stickerInfo;
    }

    @Override // download.SimpleDownloadCallback
    public final void onProgress(long bytesRead, long totalBytes, boolean done) {
        // Float percentage, so 300 of 1200 bytes gives 25; a totalBytes of 0 casts NaN to 0 or
        // infinity to Integer.MAX_VALUE.
        int progress = (int) ((((float) bytesRead) * 100.0f) / ((float) totalBytes));
        DownloadStateTracker downloadStateTracker = manager.state;
        String packageId = this.item.getPackageId();
        downloadStateTracker.progressMap.put(packageId, Integer.valueOf(progress));
        // Iterating over a copy lets a listener unregister inside onProgress without breaking the
        // loop.
        for (DownloadStateTracker.DownloadListener listener : new ArrayList<>(downloadStateTracker.listeners)) {
            if (listener != null) {
                listener.onProgress(progress, packageId);
            }
        }
    }

    @Override // download.SimpleDownloadCallback
    public final void onFailure(DownloadCall downloadCall, Throwable th) {
        super.onFailure(downloadCall, th);
        StickerInfo stickerInfo = this.item;
        String stickerName = stickerInfo.getName();
        // Deletes the directory that AppPaths gives for the sticker's name before listeners hear
        // of the failure, so no files from this attempt stay at that path.
        FileUtils.deleteDirectory(AppPaths.getNewStickerPath(context, stickerName));
        this.manager.state.removeFailed(stickerInfo.getPackageId());
    }

    @Override // download.SimpleDownloadCallback
    public final void onSuccess(DownloadCall downloadCall, Object body) {
        File file = (File) body;
        super.reportSuccess();
        DownloadStateTracker downloadStateTracker = manager.state;
        String packageId = this.item.getPackageId();
        // The entry is removed before onComplete, so listeners already see the package as no
        // longer downloading.
        downloadStateTracker.progressMap.remove(packageId);
        for (DownloadStateTracker.DownloadListener listener : new ArrayList<>(downloadStateTracker.listeners)) {
            if (listener != null) {
                listener.onComplete(packageId);
            }
        }
    }
}
