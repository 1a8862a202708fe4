package sollelia;

import app.editor.EventLogger;
import app.events.EventDispatcher;

public final class DeferredRefreshRunnable implements Runnable {
    @Override
    public final void run() {
        EventLogger.log(false, EventDispatcher.getDefault());
    }
}
