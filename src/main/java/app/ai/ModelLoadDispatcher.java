/*
 * Runnable that reports the outcome of a model load, as a success flag, to each listener held by
 * the TouchModelManager, then passes the same flag with a message and a tag to a1_2.b.
 */
package app.ai;

import androidx.datastore.preferences.protobuf.a1_2;

import com.alnolix.midaza.server.model.ModelDownloader;
import java.util.ArrayList;

public final class ModelLoadDispatcher implements Runnable {
    public final boolean success;
    public final TouchModelManager helper;

    public ModelLoadDispatcher(TouchModelManager helper, boolean success) {
        super();
        this.helper = helper;
        this.success = success;
    }

    @Override
    public final void run() {
        // The list is cast without a check, so any element that is not a
        // ModelDownloader.DownloadListener makes the loop throw ClassCastException.
        for (ModelDownloader.DownloadListener listener : (ArrayList<ModelDownloader.DownloadListener>) (ArrayList) helper.getListeners()) {
            listener.onFinished(success);
        }
        a1_2.b("AITouchModelHelper dispatchModelLoadComplete: ", 3, "AITouchModelHelper", success);
    }
}
