/*
 * Drops a model's entry from the download progress map by tag, then tells each non-null listener
 * that the download finished.
 */
package beauty.model;

import callback.ResultCallback;
import model.download.DownloadState;

import java.util.ArrayList;

public final class ModelCacheEvictor implements ResultCallback {
    public final BeautyFilterModelHelper source;

    @Override
    public final void accept(Object obj) {
        String tag = (String) obj;
        DownloadState state = source.modelFileStore.state;
        // Removing an absent tag is harmless, but listeners are still told that the download
        // finished.
        state.progressMap.remove(tag);
        // Notify a snapshot so listeners may unregister while being called.
        for (DownloadState.DownloadListener listener : new ArrayList<>(state.listeners)) {
            // Null entries in the listener list are skipped.
            if (listener != null) {
                listener.onFinish();
            }
        }
    }

    public ModelCacheEvictor(BeautyFilterModelHelper source) {
        this.source = source;
    }
}
