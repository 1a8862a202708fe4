/*
 * Holds the download percent for each packageId and the listeners to notify about those packages;
 * ManagedDownloadTask writes progress here and calls removeFailed when a download fails.
 */
package app.ralriza;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public final class DownloadStateTracker {
    public LinkedList<DownloadListener> listeners;
    public HashMap progressMap;

    /**
     * Removes the entry before notifying, so a listener that checks progressMap sees the package
     * gone. It iterates over a copy, so listeners may unregister during the call.
     */
    public final void removeFailed(String packageId) {
        progressMap.remove(packageId);
        for (DownloadListener listener : new ArrayList<>(listeners)) {
            if (listener != null) {
                listener.onFailed(packageId);
            }
        }
    }

    public interface DownloadListener {
        void onProgress(int progress, String packageId);

        void onStart(String packageId);

        void onComplete(String packageId);

        void onFailed(String packageId);
    }
}
