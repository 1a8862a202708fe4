/*
 * Runnable that tells each download listener on the helper whether model loading succeeded, then
 * passes the result to a1_2.b with a message, the number 3 and a tag.
 */
package app.skin;

import androidx.datastore.preferences.protobuf.a1_2;

import com.alnolix.midaza.server.model.ModelDownloader;

import java.util.Iterator;

public final class DispatchLoadComplete implements Runnable {
    public final SkinModelPaths helper;
    public final boolean success;

    public DispatchLoadComplete(SkinModelPaths helper, boolean success) {
        this.helper = helper;
        this.success = success;
    }

    @Override
    public void run() {
        Iterator<ModelDownloader.DownloadListener> iterator = helper.downloadListeners.iterator();
        while (iterator.hasNext()) {
            // Listeners are called before a1_2.b, so an exception thrown by a listener stops the
            // loop and skips that call.
            iterator.next().onFinished(success);
        }
        a1_2.b("dispatchModelLoadComplete: ", 3, "SkinDetailModelHelper", success);
    }
}
