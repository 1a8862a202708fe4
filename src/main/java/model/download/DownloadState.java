/*
 * Holds a download's progress map and listener list; listeners receive start, progress, finish and
 * error callbacks.
 */
package model.download;

import java.util.HashMap;
import java.util.LinkedList;

public final class DownloadState {
    public HashMap progressMap;
    public LinkedList<DownloadListener> listeners;

    public interface DownloadListener {
        void onStart();
        void onProgress(int progress);
        void onFinish();
        void onError();
    }
}
