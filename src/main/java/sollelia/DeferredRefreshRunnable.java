/*
 * Runnable whose run calls EventLogger.log with false and the shared EventBus instance.
 */
package sollelia;

import app.editor.EventLogger;

public final class DeferredRefreshRunnable implements Runnable {
    @Override
    public final void run() {
        EventLogger.log(false, app.events.EventBus.getInstance());
    }
}
