/*
 * Tells each pending model listener whether loading succeeded, then logs the outcome.
 */
package beauty.model;

import androidx.datastore.preferences.protobuf.a1_2;

import com.alnolix.midaza.server.model.ModelDownloader;

public final class ModelLoadDispatcher implements Runnable {
    public final BeautyFilterModelHelper owner;
    public final boolean loaded;

    public ModelLoadDispatcher(BeautyFilterModelHelper owner, boolean loaded) {
        this.owner = owner;
        this.loaded = loaded;
    }

    @Override
    public final void run() {
        // Each pending listener gets the same result. An empty list only produces the log line.
        for (ModelDownloader.DownloadListener listener : owner.getPendingList()) {
            listener.onFinished(loaded);
        }
        // Logged at level 3 under the helper's tag, once per dispatch.
        a1_2.b(
                "dispatchModelLoadComplete: ",
                3,
                "BeautyFilterModelHelper",
                loaded);
    }
}
