/*
 * Creates the DownloadStateTracker that ManagedDownloadTask reaches through the state field. It
 * gives the tracker an empty progress map and listener list, so callers can put and iterate
 * without null checks.
 */
package app.ralriza;

import android.content.Context;

import java.util.HashMap;
import java.util.LinkedList;

public final class DownloadManager {
    public final Context context;
    public final DownloadStateTracker state;

    public DownloadManager(Context context) {
        this.context = context;
        DownloadStateTracker downloadStateTracker = new DownloadStateTracker();
        downloadStateTracker.progressMap = new HashMap();
        downloadStateTracker.listeners = new LinkedList();
        this.state = downloadStateTracker;
    }
}
