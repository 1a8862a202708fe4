/*
 * Turns face detection state changes into load states on the body adjust view model. PREPARE
 * reports None and START reports Loading. FAILED, and a SUCCESS whose face list is null or empty,
 * report Normal together with the view model's current detectResult. A SUCCESS that has faces
 * wraps the result code and the face list into a FaceDetectResult2. That result is stored as
 * bodyInfo and then passed to processBodyResult inside a coroutine on the view model's scope.
 */
package app.edit.viewmodel

import androidx.lifecycle.viewModelScope
import detect.DetectStatus as LoadState
import app.facedetect.DetectStateObserver
import app.facedetect.DetectStatus
import app.facedetect.FaceDetectState
import app.facedetect.FaceDetectInfo
import app.facedetect.FaceDetectResult2
import logging.Logger2
import kotlinx.coroutines.launch

class FaceDetectStateHandler(private val viewModel: BodyAdjustViewModel) : DetectStateObserver() {

    override fun onStateChanged(detectUiState: DetectStatus<*>) {
        when (detectUiState.detectState) {
            FaceDetectState.PREPARE -> {
                Logger2.debug("BodyAdjustViewModel", "Face Detect PREPARE")
                viewModel.launchStateCoroutine(loadState = LoadState.None)
            }

            FaceDetectState.START -> {
                Logger2.debug("BodyAdjustViewModel", "Face Detect START")
                viewModel.launchStateCoroutine(loadState = LoadState.Loading)
            }

            FaceDetectState.SUCCESS -> {
                Logger2.debug("BodyAdjustViewModel", "Face Detect SUCCESS")
                @Suppress("UNCHECKED_CAST")
                val list = detectUiState.items as List<FaceDetectInfo>?
                if (!list.isNullOrEmpty()) {
                    FaceDetectResult2(detectUiState.code, list)
                        .let { bodyInfo ->
                            viewModel.bodyInfo = bodyInfo
                            val loadState = LoadState.Success
                            // detectResult is read here, before the launch, so the coroutine gets
                            // the value held at this moment.
                            val detectResult = viewModel.detectResult
                            viewModel.viewModelScope.launch {
                                viewModel.processBodyResult(loadState, detectResult, bodyInfo)
                            }
                        }
                } else {
                    Logger2.debug("BodyAdjustViewModel", "Face Detect Result : Null")
                    // An empty success is handled like a failure: the load state becomes Normal
                    // and detectResult is left unchanged.
                    viewModel.launchStateCoroutine(
                        loadState = LoadState.Normal,
                        detectResult = viewModel.detectResult
                    )
                }
            }

            FaceDetectState.FAILED -> {
                Logger2.debug("BodyAdjustViewModel", "Face Detect Result : Failed")
                viewModel.launchStateCoroutine(
                    loadState = LoadState.Normal,
                    detectResult = viewModel.detectResult
                )
            }
        }
    }
}
