/*
 * Runnable that, when run, passes its stored flag and the shared event bus instance to
 * EventLogger.log.
 */
package app.ui.edit;

import app.events.EventBus;
import app.editor.EventLogger;

public final class ApplyRunnable implements Runnable {
    public final boolean enabled;

    public ApplyRunnable(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        EventLogger.log(this.enabled, EventBus.getInstance());
    }
}
