/*
 * When run, it passes true and the shared events EventBus instance to EventLogger.post.
 */
package app.editor4;

import app.editor.EventLogger;
import app.events.EventBus;

public final class RefreshPreviewTask implements Runnable {
    @Override
    public final void run() {
        EventLogger.post(true, EventBus.getInstance());
    }
}
