package app.viewmodel3

import androidx.lifecycle.ViewModel
import app.makeup.state.ControlsViewModel

class ProgressViewModel : ViewModel() {
    val uiState = ControlsViewModel()

    /** The hair page's two slider values (progress, angle); its reset puts them back to 0 / -1. */
    class Sliders {
        @JvmField val progress = androidx.lifecycle.MutableLiveData<Float>()
        @JvmField val angle = androidx.lifecycle.MutableLiveData<Float>()
    }

    @JvmField val sliders = Sliders()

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

    /**
     * Keeps the page's menu-offset flow (uiState.actionFlow) subscribed while the hair page is
     * started; the colour page reads the offsets in its own collector.
     */
    suspend fun collectSubscribeFlow() {
        uiState.actionFlow.collect { }
    }

}
