/*
 * Passes face detection results to the retouch view model. Each state change launches a coroutine
 * in that view model's scope. In the PREPARE state a non-empty face list goes to the render
 * config's updateFaces with 0.05f; other states and empty or null lists are ignored.
 */
package app.edit.viewmodel

import androidx.lifecycle.viewModelScope
import app.facedetect.DetectStatus
import app.facedetect.FaceDetectInfo
import app.facedetect.FaceDetectState
import app.facedetect.DetectStateObserver
import kotlinx.coroutines.launch

class FaceDetectObserver(private val renderViewModel: RetouchViewModel2) : DetectStateObserver() {
    override fun onStateChanged(status: DetectStatus<*>) {
        @Suppress("UNCHECKED_CAST")
        val detectUiState = status as DetectStatus<FaceDetectInfo>
        renderViewModel.viewModelScope.launch {
            when (detectUiState.detectState) {
                FaceDetectState.PREPARE -> {
                    if (detectUiState.items.isNullOrEmpty().not()) {
                        renderViewModel.renderConfig.updateFaces(detectUiState.items, 0.05f)
                    }
                }

                else -> {}
            }
        }
    }

}
