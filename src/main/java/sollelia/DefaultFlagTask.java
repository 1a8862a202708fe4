/*
 * Runnable that logs an event with a true flag to the shared EventBus instance.
 */
package sollelia;

import app.editor.EventLogger;

public final class DefaultFlagTask implements Runnable {

    @Override
    public void run() {
        EventLogger.logEvent(true, app.events.EventBus.getInstance());
    }
}
