/*
 * Collects the effect view model's public UI state each time the lifecycle reaches STARTED, and
 * cancels the collection when it drops below STARTED.
 */
package app.ui.edit

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

suspend fun EffectMenuFragment.subscribeFlow() {
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        viewModel.publicUiState.collect(app.ui.edit.UiStateCollector(this@subscribeFlow))
    }
}
