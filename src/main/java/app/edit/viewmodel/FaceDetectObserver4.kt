/*
 * Maps face detection status callbacks onto the face view model's UI state. PREPARE becomes None,
 * START becomes Loading, FAILED becomes Normal, and SUCCESS with faces becomes Success carrying
 * the code and face list. Each callback launches in the view model's scope, so updates run on its
 * main dispatcher and stop once the view model is cleared. A success with faces also caches them,
 * clears the previous selection and sets the shared special-device flag.
 */
package app.edit.viewmodel

import app.face.FaceViewModel
import app.image.LanguageUtils
import androidx.lifecycle.viewModelScope
import com.alnolix.midaza.utils.normal.DeviceConfigUtils
import kotlinx.coroutines.launch
import app.facedetect.DetectStateObserver
import app.facedetect.DetectStatus
import app.facedetect.FaceDetectInfo
import app.facedetect.FaceDetectState
import app.facedetect.FaceDetectResult2
import app.makeup.state.DetectUIState
import detect.DetectStatus as ResultStatus
import precompute.PrecomputeConfig

internal class FaceDetectObserver4(
    private val viewModel: FaceViewModel
) : DetectStateObserver() {
    override fun onStateChanged(status: DetectStatus<*>) {
        // The cast is unchecked; every status received is assumed to carry FaceDetectInfo items.
        @Suppress("UNCHECKED_CAST")
        val detectUiState = status as DetectStatus<FaceDetectInfo>
        viewModel.viewModelScope.launch {
            when (detectUiState.detectState) {
                FaceDetectState.PREPARE -> viewModel.faceDetectState =
                    DetectUIState(ResultStatus.None)

                FaceDetectState.START -> viewModel.faceDetectState =
                    DetectUIState(ResultStatus.Loading)

                FaceDetectState.SUCCESS -> {
                    val items = detectUiState.items
                    // A success with a null or empty list shows Normal and leaves the cache and
                    // selection untouched.
                    if (!items.isNullOrEmpty()) {
                        viewModel.faceDetectCache.saveFaceDetectResult(items)
                        viewModel.faceSelection.selectedFaces.clear()
                        viewModel.faceDetectState = DetectUIState(
                            ResultStatus.Success, FaceDetectResult2(
                                detectUiState.code, items
                            )
                        )

                        // The flag becomes true and the coroutine returns at the first listed
                        // model that matches the device. It is false only after the whole list is
                        // checked without a match, so an empty list gives false.
                        val specialModels = DeviceConfigUtils.specialDeviceModels
                        for (i in 0 until specialModels.size) {
                            if (LanguageUtils.matchesDevice(specialModels[i])) {
                                PrecomputeConfig.isSpecialDevice = true
                                return@launch
                            }
                        }
                        PrecomputeConfig.isSpecialDevice = false
                    } else {
                        viewModel.faceDetectState = DetectUIState(ResultStatus.Normal)
                    }
                }

                FaceDetectState.FAILED -> viewModel.faceDetectState =
                    DetectUIState(ResultStatus.Normal)
            }
        }
    }
}
