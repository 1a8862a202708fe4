/*
 * Runnable that tells every download listener on the helper that a download is starting.
 */
package app.skin;

import com.alnolix.midaza.server.model.ModelDownloader;

import java.util.Iterator;

public final class RefreshModels implements Runnable {
    public final SkinModelPaths helper;

    public RefreshModels(SkinModelPaths helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        // Calls onStart on each listener, in the order helper.downloadListeners iterates them.
        Iterator<ModelDownloader.DownloadListener> iterator = helper.downloadListeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onStart();
        }
    }
}
