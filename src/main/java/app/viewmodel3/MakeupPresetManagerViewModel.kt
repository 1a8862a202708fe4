/*
 * Holds the makeup preset list state in a shared flow that replays the latest state to each new
 * collector. Construction emits Idle, then launches InitPresetsCoroutine, which turns each
 * repository list into Success. retrievePresetList emits Loading and asks the repository to
 * retrieve. It emits nothing on success, so Success comes only through that collection, and any
 * exception becomes Error.
 */
package app.viewmodel3

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alnolix.midaza.ui.edit_bottom.data.preset.MakeupPresetEntity
import com.alnolix.midaza.ui.edit_bottom.data.preset.MakeupPresetRepository
import app.imagefilter.LogUtil
import app.viewmodel3.MakeupPresetManagerViewModel.PresetListState
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class MakeupPresetManagerViewModel : ViewModel() {
    val presetRepository = MakeupPresetRepository.getInstance()

    /**
     * With replay 1 and no extra buffer, emit can suspend while a slow collector has not yet taken
     * the previous state.
     */
    val presetListState = MutableSharedFlow<PresetListState>(replay = 1)

    /**
     * This is the same flow object as presetListState, not a read-only view, so holders of it can
     * emit too.
     */
    val presetList = presetListState

    sealed class PresetListState {
        data object IdleState : PresetListState() {
            override fun toString(): String = "Idle"
        }

        data object LoadingState : PresetListState() {
            override fun toString(): String = "Loading"
        }

        data class SuccessState(val items: List<MakeupPresetEntity>) : PresetListState() {
            override fun toString(): String = "Success(items=$items)"
        }

        data class ErrorState(val throwable: Exception) : PresetListState() {
            override fun toString(): String = "Error(throwable=$throwable)"
        }
    }

    init {
        // tryEmit cannot fail here: with no collectors yet, the state simply fills the replay
        // slot.
        presetList.tryEmit(PresetListState.IdleState)
        viewModelScope.launch { InitPresetsCoroutine(this@MakeupPresetManagerViewModel).run() }
    }

    fun retrievePresetList() {
        viewModelScope.launch { RetrievePresetListCoroutine(this@MakeupPresetManagerViewModel).run() }
    }

    private class RetrievePresetListCoroutine(val outerViewModel: MakeupPresetManagerViewModel) {
        suspend fun run() {
            outerViewModel.presetListState.emit(PresetListState.LoadingState)
            try {
                outerViewModel.presetRepository.retrievePresetList()
            } catch (e: Exception) {
                logging.Logger.logError(
                    "MakeupPresetManagerViewModel",
                    "检索预置资源时发生错误",
                    e
                )
                outerViewModel.presetListState.emit(PresetListState.ErrorState(e))

            }
        }
        }
}
