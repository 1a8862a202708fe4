/*
 * Connects the AI edit screen's operation menu to the edit view model. run collects only
 * RequestMenuEvent values from eventFlow and hands each one to the menu's applyMenuEvent.
 */
package app.activity.callbacks

import com.alnolix.midaza.ui.activity.ImageAIEditActivity
import app.makeup.state.RequestMenuEvent
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterIsInstance

class SubscribeEditUiCoroutine(private val activity: ImageAIEditActivity) {

    suspend fun run() {
        // collect suspends while the flow is active, so run returns only when the flow completes
        // or the caller's coroutine is cancelled.
        activity.editViewModel.eventFlow.filterIsInstance<RequestMenuEvent>().collect(EditOperationMenuCollector(activity))
    }

    private class EditOperationMenuCollector(
        private val activity: ImageAIEditActivity
    ) : FlowCollector<RequestMenuEvent?> {

        override suspend fun emit(requestMenuEvent: RequestMenuEvent?) {
            // Null events are skipped without touching the menu.
            if (requestMenuEvent == null) return
            activity.binding.editOperationMenu.applyMenuEvent(requestMenuEvent)
        }
    }
}
