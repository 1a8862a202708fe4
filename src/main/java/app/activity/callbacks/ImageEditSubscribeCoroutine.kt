/*
 * Collects the edit view model's eventChannel and forwards each non-null RequestMenuEvent to the
 * edit operation menu. subscribe suspends while collection runs, so it must be called from a
 * coroutine.
 */
package app.activity.callbacks

import app.makeup.state.RequestMenuEvent
import com.alnolix.midaza.ui.activity.ImageEditActivity
import kotlinx.coroutines.flow.FlowCollector

class ImageEditSubscribeCoroutine(private val activity: ImageEditActivity) {

    suspend fun subscribe() {
        val flow = activity.getEditViewModel().eventChannel
        flow.collect(EditStateCollector(activity))
    }

    class EditStateCollector<T>(private val activity: ImageEditActivity) : FlowCollector<T> {

        override suspend fun emit(value: T) {
            val msg = value as RequestMenuEvent?
            if (msg != null) {
                activity.bottomLayoutTransaction.editActivity.getEditOperationMenu().applyMenuEvent(msg)
            }
        }
    }
}
