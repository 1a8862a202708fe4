package edit

import app.events.EventBus
import app.events.model.ResetEvent

/** Editor-wide posts keyed by the edit-step (tool) ids (com.google.android.play.core.integrity.EditStepTypes: 6 = body). */
object EditEvents {
    /** Tells the pages that the tool's edit was reset. */
    @JvmStatic
    fun dispatch(toolId: Int) {
        EventBus.getInstance().post(ResetEvent(toolId))
    }
}
