package app.editor4

import app.editor.EventLogger
import app.events.EventBus

/**
 * A queued render refresh: run through a controller's action queue, it asks the editor to draw
 * the current state again.
 */
class RefreshAction : () -> Unit {
    override fun invoke() {
        EventLogger.log(true, EventBus.getInstance())
    }
}
