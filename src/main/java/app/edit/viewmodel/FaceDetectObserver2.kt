/*
 * Turns face detection state changes into DetectUIState values on the AIEnhanceViewModel's
 * pendingState. Here LoadStatus is detect.DetectStatus under an alias. Each emit runs in its own
 * coroutine in the view model's scope, so the observer callback never suspends, and the order in
 * which the emissions land follows coroutine scheduling.
 */
package app.edit.viewmodel

import androidx.lifecycle.viewModelScope
import detect.DetectStatus as LoadStatus
import app.facedetect.FaceDetectState
import app.facedetect.DetectStateObserver
import app.facedetect.DetectStatus
import app.facedetect.FaceDetectInfo
import app.facedetect.FaceDetectResult2
import app.makeup.state.DetectUIState
import kotlinx.coroutines.launch

class FaceDetectObserver2(
    private val viewModel: AIEnhanceViewModel
) : DetectStateObserver() {

    override fun onStateChanged(status: DetectStatus<*>) {
        // The cast is unchecked because of erasure, so it cannot fail here whatever the payload
        // type.
        @Suppress("UNCHECKED_CAST")
        val detectUiState = status as DetectStatus<FaceDetectInfo>
        when (detectUiState.detectState) {
            FaceDetectState.PREPARE -> {
                viewModel.viewModelScope.launch {
                    viewModel.pendingState.emit(DetectUIState(LoadStatus.None))
                }
            }

            FaceDetectState.START -> {
                viewModel.viewModelScope.launch {
                    viewModel.pendingState.emit(DetectUIState(LoadStatus.Loading))
                }
            }

            FaceDetectState.SUCCESS -> {
                // A successful detection with null or empty items is reported as Normal, not
                // Success; the !! below relies on this check.
                if (detectUiState.items.isNullOrEmpty()) {
                    viewModel.viewModelScope.launch {
                        viewModel.pendingState.emit(DetectUIState(LoadStatus.Normal))
                    }
                } else {
                    viewModel.viewModelScope.launch {
                        viewModel.pendingState.emit(
                            DetectUIState(
                                LoadStatus.Success,
                                FaceDetectResult2(detectUiState.code, detectUiState.items!!)
                            )
                        )
                    }
                }
            }

            // Failure turns photo enhance on before emitting Normal, inside the same coroutine.
            FaceDetectState.FAILED -> {
                viewModel.viewModelScope.launch {
                    viewModel.enhanceParams.setPhotoEnhance(true)
                    viewModel.pendingState.emit(DetectUIState(LoadStatus.Normal))
                }
            }
        }
    }
}
