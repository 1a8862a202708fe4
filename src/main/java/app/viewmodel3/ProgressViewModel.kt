package app.viewmodel3

import androidx.lifecycle.ViewModel
import app.makeup.state.ControlsViewModel

class ProgressViewModel : ViewModel() {
    val uiState = ControlsViewModel()

    /**
     * Each setter writes a differently named LiveData, e.g. loading goes to enabledLiveData.
     */
    fun setLoading(isLoading: Boolean) {
        uiState.enabledLiveData.value = isLoading
    }

    fun setError(isError: Boolean) {
        uiState.selectedLiveData.value = isError
    }

    fun setCompleted(isCompleted: Boolean) {
        uiState.fromUserLiveData.value = isCompleted
    }

    fun setSuccess(isSuccess: Boolean) {
        uiState.visibleLiveData.value = isSuccess
    }

    /**
     * Also clears loading, but leaves the error, completed and success values unchanged.
     */
    fun resetProgress() {
        uiState.animationLiveData.value = ControlsViewModel.ValueState(60F, false)
        uiState.animationEvent.value = ControlsViewModel.ValueState(0F, false)
        setLoading(false)
    }

}
