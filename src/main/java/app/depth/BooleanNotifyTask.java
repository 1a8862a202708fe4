/*
 * A Runnable that passes a boolean result to onFinished of each download listener in the
 * DepthLightModel's callbacks list, in list order.
 */
package app.depth;

import com.alnolix.midaza.server.model.ModelDownloader;

import java.util.ArrayList;

public final class BooleanNotifyTask implements Runnable {
    public final DepthLightModel owner;
    public final boolean enabled;

    public BooleanNotifyTask(DepthLightModel model, boolean result) {
        this.owner = model;
        this.enabled = result;
    }

    @Override
    public final void run() {
        // The list is read when run executes, not when the task is built.
        for (ModelDownloader.DownloadListener callback : (ArrayList<ModelDownloader.DownloadListener>) this.owner.callbacks) {
            callback.onFinished(this.enabled);
        }
    }
}
