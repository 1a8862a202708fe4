/*
 * Runnable that reports one progress value to each download listener on the helper, in the order
 * the helper's listener collection iterates them.
 */
package app.skin;

import com.alnolix.midaza.server.model.ModelDownloader;

import java.util.Iterator;

public final class ApplyIntensity implements Runnable {
    public final SkinModelPaths helper;
    public final float intensity;

    public ApplyIntensity(SkinModelPaths helper, float intensity) {
        this.helper = helper;
        this.intensity = intensity;
    }

    @Override
    public void run() {
        Iterator<ModelDownloader.DownloadListener> iterator = helper.downloadListeners.iterator();
        while (iterator.hasNext()) {
            // intensity is fixed at construction, so every listener gets the same value however
            // late run is called.
            iterator.next().onProgress(intensity);
        }
    }
}
