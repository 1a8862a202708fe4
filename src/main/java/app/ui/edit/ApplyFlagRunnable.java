/*
 * Runnable that, when run, passes the flag captured at construction and the shared EventBus
 * instance to EventLogger.requestRender.
 */
package app.ui.edit;

import app.events.EventBus;
import app.editor.EventLogger;

public final class ApplyFlagRunnable implements Runnable {
    public final boolean enabled;

    public ApplyFlagRunnable(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void run() {
        boolean flag = this.enabled;
        EventBus bus = EventBus.getInstance();
        EventLogger.requestRender(flag, bus);
    }
}
