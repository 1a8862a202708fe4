/*
 * Keeps the latest progress per bundle id and passes each download event to every registered
 * listener. Start sets the id to 0, progress overwrites it, and success or failure removes it, so
 * downloadingSet holds only downloads in flight. Listeners get the progress or outcome but not
 * which id it belongs to.
 */
package app.skinmodel;

import com.alnolix.midaza.server.model.ModelDownloader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public final class DownloadListenerHub {

    public final HashMap<String, Integer> downloadingSet = new HashMap<>();
    public final LinkedList<ModelDownloader.DownloadListener> listenerList = new LinkedList<>();

    public final void updateProgress(int progress, String bundleId) {
        downloadingSet.put(bundleId, progress);
        // Iterates a copy, so a listener that adds or removes listeners during its callback causes
        // no ConcurrentModificationException; null entries are skipped.
        for (ModelDownloader.DownloadListener l : new ArrayList<>(listenerList)) {
            if (l != null) {
                l.onProgress(progress);
            }
        }
    }

    public final void onDownloadStarted(String bundleId) {
        downloadingSet.put(bundleId, 0);
        for (ModelDownloader.DownloadListener listener : new ArrayList<>(listenerList)) {
            if (listener != null) {
                listener.onStart();
            }
        }
    }

    public final void onDownloadSucceeded(String bundleId) {
        downloadingSet.remove(bundleId);
        for (ModelDownloader.DownloadListener listener : new ArrayList<>(listenerList)) {
            if (listener != null) {
                listener.onFinished(true);
            }
        }
    }

    public final void onDownloadFailed(String bundleId) {
        downloadingSet.remove(bundleId);
        for (ModelDownloader.DownloadListener listener : new ArrayList<>(listenerList)) {
            if (listener != null) {
                listener.onFinished(false);
            }
        }
    }
}
