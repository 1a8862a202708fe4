/*
 * Mirrors the repository's change flow into the view model's UI state: each event with items
 * becomes a Success state, or an Error state if building it throws.
 */
package app.edit.viewmodel

import app.edit2.HslRepository
import kotlinx.coroutines.flow.FlowCollector

class HslInitJob(private val viewModel: HslAdjustViewModel) {

    suspend fun run() {
        val flow = viewModel.repository.changeFlow
        // collect suspends until the flow ends or the calling coroutine is cancelled, so run
        // returns only then.
        flow.collect(HslSettingsCollector(viewModel))
    }

    private class HslSettingsCollector(private val viewModel: HslAdjustViewModel) : FlowCollector<HslRepository.Event> {

        override suspend fun emit(value: HslRepository.Event) {
            val mutableUiState = viewModel.mutableUiState
            if (value.items.isEmpty()) {
                return
            }
            try {
                val items = ArrayList(value.items)
                // ADD selects the appended last item with position 0; for example, three items
                // select the third. Other types keep the event's position and select nothing.
                if (value.type == HslRepository.Type.ADD) {
                    val lastOrNull = items.lastOrNull()
                    mutableUiState.value = HslAdjustViewModel.HslUiState.Success(items, 0, lastOrNull)
                } else {
                    mutableUiState.value = HslAdjustViewModel.HslUiState.Success(items, value.position, null)
                }
            } catch (e: Exception) {
                mutableUiState.value = HslAdjustViewModel.HslUiState.Error(e)
            }
        }
    }
}
