/*
 * Runnable that passes true and the shared EventBus to app.editor.EventLogger.post.
 */
package app.dialog4;

import app.events.EventBus;

public final class RefreshStateRunnable implements Runnable {
    @Override
    public void run() {
        app.editor.EventLogger.post(true, EventBus.getInstance());
    }
}
