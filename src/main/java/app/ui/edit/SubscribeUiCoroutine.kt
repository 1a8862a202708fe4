/*
 * Collects the enhance view model's detection UI state for an AIEnhanceFragment and reports final
 * outcomes back to the view model. FAILED sends false and SUCCESS sends true, while null, CONFIRM
 * and LOADING states are dropped. subscribeUi suspends for as long as the flow keeps emitting, so
 * it must be launched from a coroutine scope.
 */
package app.ui.edit

import app.makeup.state.DetectUIState
import app.ui.edit.AIEnhanceFragment
import kotlinx.coroutines.flow.FlowCollector

class SubscribeUiCoroutine(
    private val fragment: AIEnhanceFragment
) {
    suspend fun subscribeUi() {
        fragment.enhanceViewModel.detectUiState.collect(SubscribeUiCollector(fragment))
    }

    private class SubscribeUiCollector(
        private val fragment: AIEnhanceFragment
    ) : FlowCollector<DetectUIState?> {
        override suspend fun emit(value: DetectUIState?) {
            val uiState = value ?: return
            when (uiState.detectState) {
                DetectState.CONFIRM -> Unit
                DetectState.FAILED -> {
                    fragment.enhanceViewModel.onDetectResult(false)
                }
                DetectState.LOADING -> Unit
                DetectState.SUCCESS -> {
                    fragment.enhanceViewModel.onDetectResult(true)
                }
            }
        }
    }
}
