/*
 * Turns face-detection state changes into DetectUIState values on AiTouchViewModel.detailState,
 * and each emit is launched in the view model's scope. PREPARE maps to None and START to Loading.
 * SUCCESS with at least one face maps to Success, carrying a FaceDetectResult2 of the code and
 * items, and records a success with DetectSuccessTracker. SUCCESS without faces, and FAILED, both
 * map to Normal with no face info.
 */
package app.edit.viewmodel

import androidx.lifecycle.viewModelScope
import detect.DetectStatus as DetectState
import app.facedetect.FaceDetectState
import app.facedetect.DetectStateObserver
import app.facedetect.DetectStatus
import app.facedetect.FaceDetectInfo
import app.facedetect.FaceDetectResult2
import app.locale.DetectSuccessTracker
import app.makeup.state.DetectUIState
import kotlinx.coroutines.launch

class FaceDetectObserver6(val viewModel: AiTouchViewModel) : DetectStateObserver() {
    /**
    [FaceDetectState.PREPARE]
    [FaceDetectState.START]
    [FaceDetectState.SUCCESS]
    [FaceDetectState.FAILED]
     * */
    override fun onStateChanged(status: DetectStatus<*>) {
        // The status payload is treated as FaceDetectInfo items without a runtime check of the
        // element type.
        @Suppress("UNCHECKED_CAST")
        val detectUiState = status as DetectStatus<FaceDetectInfo>
        when (detectUiState.detectState) {
            FaceDetectState.PREPARE -> {
                viewModel.viewModelScope.launch {
                    viewModel.detailState.emit(DetectUIState(DetectState.None))
                }
            }

            FaceDetectState.START -> {
                viewModel.viewModelScope.launch {
                    viewModel.detailState.emit(DetectUIState(DetectState.Loading))
                }
            }

            FaceDetectState.SUCCESS -> {
                // Null or empty items count as no faces: Normal is emitted and no success is
                // recorded.
                if (detectUiState.items?.isNotEmpty() == true) {
                    // Success is counted only when at least one face was found.
                    DetectSuccessTracker.instanceProvider.getInstance().recordSuccess()
                    viewModel.viewModelScope.launch {
                        viewModel.detailState.emit(
                            DetectUIState(
                                DetectState.Success,
                                FaceDetectResult2(detectUiState.code, detectUiState.items!!)
                            )
                        )
                    }
                } else {
                    viewModel.viewModelScope.launch {
                        viewModel.detailState.emit(DetectUIState(DetectState.Normal))
                    }
                }
            }

            FaceDetectState.FAILED -> {
                viewModel.viewModelScope.launch {
                    viewModel.detailState.emit(DetectUIState(DetectState.Normal))
                }
            }
        }
    }
}
