package app.edit.viewmodel

import androidx.lifecycle.viewModelScope
import app.core.LoadStatus
import app.facedetect.DetectStateObserver
import app.facedetect.DetectStatus
import app.facedetect.FaceDetectInfo
import app.facedetect.FaceDetectResult2
import app.makeup.state.DetectUIState
import kotlinx.coroutines.launch

/**
 * Turns detector state changes into DetectUIState values and emits them on viewModel.pendingState.
 * Each emit is launched in viewModelScope because onStateChanged is not a suspend function.
 */
class FaceDetectObserver2(
    private val viewModel: AIEnhanceViewModel
) : DetectStateObserver() {

    override fun onStateChanged(detectUiState: DetectStatus<FaceDetectInfo>) {
        when (detectUiState.state) {
            DetectStatus.State.NONE -> {
                viewModel.viewModelScope.launch {
                    viewModel.pendingState.emit(DetectUIState(LoadStatus.None))
                }
            }

            DetectStatus.State.LOADING -> {
                viewModel.viewModelScope.launch {
                    viewModel.pendingState.emit(DetectUIState(LoadStatus.Loading))
                }
            }

            DetectStatus.State.READY -> {
                // A ready state with null or empty items reports Normal rather than Success, so no
                // empty result is emitted.
                if (detectUiState.items.isNullOrEmpty()) {
                    viewModel.viewModelScope.launch {
                        viewModel.pendingState.emit(DetectUIState(LoadStatus.Normal))
                    }
                } else {
                    viewModel.viewModelScope.launch {
                        viewModel.pendingState.emit(
                            DetectUIState(
                                LoadStatus.Success,
                                FaceDetectResult2(detectUiState.code, detectUiState.items)
                            )
                        )
                    }
                }
            }

            // On detection error, photo enhance is switched on before Normal is emitted, so
            // collectors of that state already see it set.
            DetectStatus.State.ERROR -> {
                viewModel.viewModelScope.launch {
                    viewModel.enhanceParams.setPhotoEnhance(true)
                    viewModel.pendingState.emit(DetectUIState(LoadStatus.Normal))
                }
            }
        }
    }
}
