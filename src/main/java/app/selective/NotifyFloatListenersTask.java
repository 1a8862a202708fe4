/*
 * Runnable carrying a float captured at construction; when run, it passes that value to onProgress
 * on each listener returned by the SelectiveModelHelper, in iteration order.
 */
package app.selective;

import com.alnolix.midaza.server.model.ModelDownloader;

public final class NotifyFloatListenersTask implements Runnable {
    public final SelectiveModelHelper host;
    public final float value;

    public NotifyFloatListenersTask(SelectiveModelHelper host, float value) {
        this.host = host;
        this.value = value;
    }

    @Override
    public void run() {
        for (ModelDownloader.DownloadListener l : host.getListeners()) {
            l.onProgress(value);
        }
    }
}
