/*
 * Emits the given load state into the hair view model's state flow from the calling coroutine.
 */
package app.edit.viewmodel

import app.makeup.state.BaseViewModel

class HairLoadStateJob(private val viewModel: HairViewModel, private val loadState: BaseViewModel.LoadState) {
    suspend fun run() {
        viewModel.stateFlowHolder.flow.emit(loadState)
    }
}
