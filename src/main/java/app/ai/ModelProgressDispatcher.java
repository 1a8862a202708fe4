/*
 * Runnable that sends one captured progress value to each listener registered on the
 * TouchModelManager, in list order.
 */
package app.ai;

import com.alnolix.midaza.server.model.ModelDownloader;

import java.util.ArrayList;

public final class ModelProgressDispatcher implements Runnable {
    public final float progress;
    public final TouchModelManager helper;

    public ModelProgressDispatcher(TouchModelManager helper, float progress) {
        super();
        this.helper = helper;
        this.progress = progress;
    }

    @Override
    public final void run() {
        // The listener list is read when run executes, not when the dispatcher is built, so
        // listeners added in between also get the value.
        for (ModelDownloader.DownloadListener listener : (ArrayList<ModelDownloader.DownloadListener>) (ArrayList) helper.getListeners()) {
            listener.onProgress(progress);
        }
    }
}
