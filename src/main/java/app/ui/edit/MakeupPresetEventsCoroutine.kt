/*
 * Collects the makeup view model's event flow while the fragment's view is at least STARTED;
 * collection is cancelled on stop and starts again on the next start. Only the Initial state is
 * handled. When the cached face info has all features, preset items are built in the local view
 * model's scope, so that work is not cancelled along with the collection.
 */
package app.ui.edit

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.edit.viewmodel.MakeupViewModel2
import app.edit.viewmodel.CreatePresetItemContinuation
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class MakeupPresetEventsCoroutine(private val fragment: MakeupPresetFragment) {
    suspend operator fun invoke() {
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            fragment.viewModel.eventFlow.collect { state ->
                when (state) {
                    is MakeupViewModel2.UiState.Initial -> {
                        val processFaceInfo = fragment.viewModel.cacheInfo
                        if (processFaceInfo != null && processFaceInfo.hasAllFeatures()) {
                            val viewModel = fragment.localViewModel
                            viewModel.viewModelScope.launch { CreatePresetItemContinuation(viewModel, processFaceInfo)() }
                        }
                    }
                }
            }
        }
    }
}
