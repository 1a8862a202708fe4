package app.ui.edit

import app.events.EventBus

/** Posts the edit pages' mask requests on the app's event bus. */
object EventBusHelper {
    /** Asks the cutout page to open what [state] names. */
    class EditMaskEvent(val state: MaskState)

    @JvmStatic
    fun sendEditMaskEvent(state: MaskState) {
        EventBus.getInstance().post(EditMaskEvent(state))
    }
}
