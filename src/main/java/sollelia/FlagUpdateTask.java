/*
 * Runnable that, when run, passes its constructor flag with the shared EventBus instance to
 * EventLogger.logEvent.
 */
package sollelia;

import app.editor.EventLogger;

public final class FlagUpdateTask implements Runnable {

    public final boolean flag;

    public FlagUpdateTask(boolean flag) {
        this.flag = flag;
    }

    @Override
    public void run() {
        EventLogger.logEvent(flag, app.events.EventBus.getInstance());
    }
}
