/*
 * Collects the hair view model's stateFlow on the calling coroutine and passes each DateFlowEvent
 * to a collector. The collector looks at an event only while the fragment is added and the view
 * model is not paused.
 */
package app.ui.edit

import event.DateFlowEvent
import kotlinx.coroutines.flow.FlowCollector

class SubscribeDetectCoroutine(private val fragment: HairFragment) {
    suspend fun run() {
        // collect suspends run until the flow completes or the coroutine is cancelled.
        fragment.getHairViewModel().stateFlow.collect(SubscribeDetectCollector(fragment))
    }

    class SubscribeDetectCollector(private val fragment: HairFragment) : FlowCollector<DateFlowEvent> {
        override suspend fun emit(value: DateFlowEvent) {
            if (fragment.isAdded && !fragment.getHairViewModel().isPaused) {
                // Every detect state is ignored here
                when (value) {
                    DateFlowEvent.Download, DateFlowEvent.ClickApply -> {}
                    DateFlowEvent.ClickDownload, DateFlowEvent.ClickProLabel -> {}
                }
            }
        }
    }
}
