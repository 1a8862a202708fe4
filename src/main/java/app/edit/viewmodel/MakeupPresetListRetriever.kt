/*
 * Emits Loading on the view model's state flow, then asks the preset repository for the preset
 * list. A failure is logged and emitted as an Error state; success emits nothing further here.
 */
package app.edit.viewmodel

import logging.Logger2
import kotlinx.coroutines.CoroutineScope

class MakeupPresetListRetriever(private val viewModel: MakeupViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        val sharedFlow = viewModel.stateFlow
        sharedFlow.emit(MakeupViewModel.MakeupState.Loading)
        try {
            viewModel.presetRepository.retrievePresetList()
        } catch (error: Exception) {
            Logger2.error(
                "MakeupPresetViewModel",
                "检索预置资源时发生错误",
                error
            )
            sharedFlow.emit(MakeupViewModel.MakeupState.Error(error))
        }
    }
}
