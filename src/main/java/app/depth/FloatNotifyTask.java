/*
 * A Runnable that passes a progress value, stored as delta, to onProgress of each listener in the
 * DepthLightModel's callbacks list.
 */
package app.depth;

import com.alnolix.midaza.server.model.ModelDownloader;

import java.util.ArrayList;

public final class FloatNotifyTask implements Runnable {
    public final DepthLightModel owner;
    public final float delta;

    public FloatNotifyTask(DepthLightModel model, float progress) {
        this.owner = model;
        this.delta = progress;
    }

    @Override
    public final void run() {
        // The value is passed on unchanged, so its range is whatever the caller supplied.
        for (ModelDownloader.DownloadListener callback : (ArrayList<ModelDownloader.DownloadListener>) this.owner.callbacks) {
            callback.onProgress(this.delta);
        }
    }
}
