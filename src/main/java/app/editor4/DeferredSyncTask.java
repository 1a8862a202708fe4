/*
 * When run, calls EventLogger.log with true and the EventBus singleton.
 */
package app.editor4;

import app.events.EventBus;

import app.editor.EventLogger;

public final class DeferredSyncTask implements Runnable {
    @Override
    public final void run() {
        EventLogger.log(true, EventBus.getInstance());
    }
}
