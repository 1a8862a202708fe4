/*
 * Collects the AI edit view model's coordinator flow through a CoordinatorFlowCollector.
 */
package app.ui.edit

class CoordinatorUiCollector(private val fragment: AiEnhanceEditFragment) {
    suspend fun collectCoordinatorUi() {
        fragment.aiEditViewModel.coordinatorFlow.collect(CoordinatorFlowCollector(fragment))
    }
}
