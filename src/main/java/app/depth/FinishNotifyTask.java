/*
 * A Runnable that calls onStart on each download listener in the DepthLightModel's callbacks list,
 * in list order.
 */
package app.depth;

import com.alnolix.midaza.server.model.ModelDownloader;

import java.util.ArrayList;

public final class FinishNotifyTask implements Runnable {
    public final DepthLightModel owner;

    public FinishNotifyTask(DepthLightModel model) {
        this.owner = model;
    }

    @Override
    public final void run() {
        // When the list is empty, nothing happens.
        for (ModelDownloader.DownloadListener callback : (ArrayList<ModelDownloader.DownloadListener>) this.owner.callbacks) {
            callback.onStart();
        }
    }
}
