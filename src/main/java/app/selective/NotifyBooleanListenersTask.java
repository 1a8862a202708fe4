/*
 * Runnable carrying a boolean captured at construction; when run, it passes that value to
 * onFinished on each listener returned by the SelectiveModelHelper, in iteration order.
 */
package app.selective;

import com.alnolix.midaza.server.model.ModelDownloader;

public final class NotifyBooleanListenersTask implements Runnable {
    public final SelectiveModelHelper host;
    public final boolean enabled;

    public NotifyBooleanListenersTask(SelectiveModelHelper host, boolean enabled) {
        this.host = host;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        for (ModelDownloader.DownloadListener l : host.getListeners()) {
            l.onFinished(enabled);
        }
    }
}
