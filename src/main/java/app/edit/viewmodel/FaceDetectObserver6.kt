package app.edit.viewmodel

import androidx.lifecycle.viewModelScope
import app.detect.DetectState
import app.facedetect.DetectStateObserver
import app.facedetect.DetectStatus
import app.facedetect.FaceDetectInfo
import app.facedetect.FaceDetectResult2
import app.locale.DetectSuccessTracker
import app.makeup.state.DetectUIState
import kotlinx.coroutines.launch

/**
 * Maps each detection status onto detailState. Every emit runs in viewModelScope, so none outlives
 * the view model.
 */
class FaceDetectObserver6(val viewModel: AITouchViewModel) : DetectStateObserver() {
    /**
    [DetectStatus.Status.INITIALIZED]
    [DetectStatus.Status.LOADING]
    [DetectStatus.Status.SUCCESS]
    [DetectStatus.Status.NORMAL]
     * */
    override fun onStateChanged(detectUiState: DetectStatus<FaceDetectInfo>) {
        when (detectUiState.state) {
            DetectStatus.Status.INITIALIZED -> {
                viewModel.viewModelScope.launch {
                    viewModel.detailState.emit(DetectUIState(DetectState.None))
                }
            }

            DetectStatus.Status.LOADING -> {
                viewModel.viewModelScope.launch {
                    viewModel.detailState.emit(DetectUIState(DetectState.Loading))
                }
            }

            DetectStatus.Status.SUCCESS -> {
                // A SUCCESS with null or empty items is reported as Normal rather than Success,
                // and the success tracker does not count it.
                if (detectUiState.items?.isNotEmpty() == true) {
                    // Counted at once, before the emit coroutine gets to run.
                    DetectSuccessTracker.instanceProvider.getInstance().recordSuccess()
                    viewModel.viewModelScope.launch {
                        viewModel.detailState.emit(
                            DetectUIState(
                                DetectState.Success,
                                FaceDetectResult2(detectUiState.code, detectUiState.items)
                            )
                        )
                    }
                } else {
                    viewModel.viewModelScope.launch {
                        viewModel.detailState.emit(DetectUIState(DetectState.Normal))
                    }
                }
            }

            DetectStatus.Status.NORMAL -> {
                viewModel.viewModelScope.launch {
                    viewModel.detailState.emit(DetectUIState(DetectState.Normal))
                }
            }
        }
    }
}
