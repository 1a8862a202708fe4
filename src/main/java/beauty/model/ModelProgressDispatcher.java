/*
 * Passes one progress value to each pending model listener.
 */
package beauty.model;

import com.alnolix.midaza.server.model.ModelDownloader;

public final class ModelProgressDispatcher implements java.lang.Runnable {
    public final BeautyFilterModelHelper owner;
    public final float progress;

    public ModelProgressDispatcher(BeautyFilterModelHelper owner, float progress) {
        this.owner = owner;
        this.progress = progress;
    }

    @Override
    public final void run() {
        // The value captured at construction is sent as is, with no clamping or rounding.
        for (ModelDownloader.DownloadListener listener : this.owner.getPendingList()) {
            listener.onProgress(this.progress);
        }
    }
}
