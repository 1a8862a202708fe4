/*
 * Inserts a makeup preset through the preset repository and reacts to the result. On success it
 * records the preset id for the list position and launches a reload of the preset list. On
 * failure, or if the insert throws, it logs the problem and emits an Error state on the view
 * model's state flow.
 */
package app.edit.viewmodel

import androidx.lifecycle.viewModelScope
import logging.Logger2
import com.alnolix.midaza.ui.edit_bottom.data.preset.MakeupPresetEntity
import kotlinx.coroutines.launch

class MakeupPresetInsertCoroutine(
    private val viewModel: MakeupViewModel,
    private val insertMode: MakeupPresetEntity,
    private val position: Int
) {
    suspend fun invokeSuspend() {
        val sharedFlow = viewModel.stateFlow
        try {
            val result = viewModel.presetRepository.insertPresetInfo(0, insertMode)
            result.onSuccess {
                viewModel.faceRepository.put(position, insertMode.id)
                // Launched separately, so this coroutine returns without waiting for the list
                // reload.
                viewModel.viewModelScope.launch {
                    MakeupPresetListRetriever(viewModel).invoke(this)
                }
            }
            result.onFailure { e ->
                Logger2.log("MakeupPresetViewModel",
                    "预置资源:${insertMode.id} 新增失败"
                )
                sharedFlow.emit(
                    MakeupViewModel.MakeupState.Error(
                        e
                    )
                )
            }
        } catch (e: Exception) {
            Logger2.logError("MakeupPresetViewModel", "新增预置资源时发生错误", e)
            sharedFlow.emit(
                MakeupViewModel.MakeupState.Error(
                    e
                )
            )
        }
    }
}
