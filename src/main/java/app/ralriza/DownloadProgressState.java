/*
 * Shared download state that maps each packageId to its last percent, together with the listeners
 * that CallbackDownloadTask notifies of progress and failure.
 */
package app.ralriza;

import java.util.HashMap;
import java.util.LinkedList;

public final class DownloadProgressState {
    public LinkedList<ProgressListener> listeners;
    public HashMap progressMap;

    public interface ProgressListener {
        void onComplete(String packageId);

        void onFailed(String packageId);

        void onProgress(int progress, String packageId);

        void onStart2(String packageId);
    }
}
