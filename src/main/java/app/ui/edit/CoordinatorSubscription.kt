/*
 * Collects the AI edit view model's nullable Long stateFlow. Each non-null value that arrives
 * while the enhance processor is not running turns on compare mode and requests an enhance; null
 * values and values that arrive during a run are dropped.
 */
package app.ui.edit

import kotlinx.coroutines.flow.FlowCollector

object CoordinatorSubscription {

    suspend fun collect(fragment: AiEnhanceEditFragment) {
        fragment.aiEditViewModel.stateFlow.collect(object : FlowCollector<Long?> {
            override suspend fun emit(value: Long?) {
                if (value == null) return
                if (fragment.aiEditViewModel.enhanceProcessor.running) return
                fragment.enableCompareMode()
                fragment.requestEnhance(true)
            }
        })
    }
}
