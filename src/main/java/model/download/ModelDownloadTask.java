/*
 * Download callback for a model archive whose events go to the DownloadState reached through its
 * ModelLocator. Progress becomes a percentage that is stored in that state's map and sent to each
 * non-null listener. Failure runs the base handling, drops the map entry and calls onError.
 * Success reports to the base class and then calls the cache evictor.
 */
package model.download;

import android.content.Context;

import app.net2.DownloadCall;
import beauty.model.ModelCacheEvictor;
import download.SimpleDownloadCallback;
import model.download.DownloadState.DownloadListener;

import java.io.File;
import java.util.ArrayList;

public final class ModelDownloadTask extends SimpleDownloadCallback {

    public final ModelLocator locator;
    public final ModelCacheEvictor callback;

    public ModelDownloadTask(ModelLocator locator, Context context, String downloadUrl, String saveDir, ModelCacheEvictor evictor) {
        super(context, "", "https://models.example/android/model/beauty_filter_v1.0.0_20260211.zip", downloadUrl, saveDir, "0b6de4505e3c015e3d03877469b7e93d");
        this.locator = locator;
        this.callback = evictor;
    }

    @Override
    public final void onProgress(long currentLength, long totalLength, boolean isDone) {
        // Percentage of bytes: 512 of 2048 gives 25; multiplying by 100F before dividing keeps
        // fractions from truncating to zero.
        int progress = (int) (currentLength * 100F / totalLength);
        DownloadState result = this.locator.state;
        result.progressMap.put("", progress);
        // Iterating a copy lets a listener add or remove listeners during its callback without
        // disturbing the loop.
        ArrayList<DownloadListener> listeners = new ArrayList<>(result.listeners);
        for (DownloadListener listener : listeners) {
            if (listener != null) {
                listener.onProgress(progress);
            }
        }
    }

    @Override
    public final void onFailure(DownloadCall downloadCall, Throwable t) {
        super.onFailure(downloadCall, t);
        DownloadState result = this.locator.state;
        result.progressMap.remove("");
        ArrayList<DownloadListener> listeners = new ArrayList<>(result.listeners);
        for (DownloadListener listener : listeners) {
            if (listener != null) {
                listener.onError();
            }
        }
    }

    @Override
    public final void onSuccess(DownloadCall downloadCall, Object o) {
        super.reportSuccess();
        this.callback.accept("");
    }
}
