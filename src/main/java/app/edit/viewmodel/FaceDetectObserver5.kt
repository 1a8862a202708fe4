/*
 * Turns face-detection status changes into starting makeup values on a MakeupViewModel2. Each
 * change launches a job in the view model's scope, so pending work is dropped once that scope is
 * cancelled. Only a PREPARE status with at least one face does anything. It stores the faces,
 * clears the mask color and the region, contour and point data, then sets fixed strengths, colors
 * and mask files. Every other state is ignored.
 */
package app.edit.viewmodel

import androidx.lifecycle.viewModelScope
import app.facedetect.DetectStateObserver
import app.facedetect.DetectStatus
import app.facedetect.FaceDetectInfo
import app.facedetect.FaceDetectState
import kotlinx.coroutines.launch

class FaceDetectObserver5(
    private val viewModel: MakeupViewModel2
) : DetectStateObserver() {

    override fun onStateChanged(status: DetectStatus<*>) {
        // The cast checks nothing at runtime; items are simply read as FaceDetectInfo later.
        @Suppress("UNCHECKED_CAST")
        val detectUiState = status as DetectStatus<FaceDetectInfo>
        // The update runs in the view model's scope instead of inline in the observer callback.
        viewModel.viewModelScope.launch {
            FaceDetectUpdateCoroutine(detectUiState, viewModel).invokeSuspend()
        }
    }

    private class FaceDetectUpdateCoroutine(
        private val detectUiState: DetectStatus<FaceDetectInfo>,
        private val viewModel: MakeupViewModel2,
    ) {

        fun invokeSuspend() {
            val uiState = detectUiState
            val faceInfo = uiState.items
            when (uiState.detectState) {
                FaceDetectState.PREPARE -> {
                    // A null or empty face list leaves every repository untouched, even in
                    // PREPARE.
                    if (!faceInfo.isNullOrEmpty()) {
                        viewModel.stateStore.updateFaces(
                            faceInfo,
                            0.12f
                        )
                        // The default mask item is given a fixed color each time faces are
                        // prepared.
                        viewModel.maskRepository.defaultItem.setColor("#00000000")
                        viewModel.regionRepository.valueMap.clear()
                        viewModel.contourRepository.apply {
                            // The contour data is cleared first, and then each template gets its
                            // fixed strength, with two of them also getting a blend color.
                            clearAll()
                            templateParams4.apply {
                                mStrength = 0.4f
                                mBlendColor = "#2e1505"
                            }
                            templateParams7.apply {
                                mStrength = 0.5f
                            }
                            templateParams6.apply {
                                mStrength = 0.7f
                            }
                            templateParams5.apply {
                                mStrength = 0.6f
                                mBlendColor = "#000000"
                            }
                            templateParams8.apply {
                                mStrength = 0.5f
                            }
                            templateParams9.apply {
                                mStrength = 0.5f
                            }
                            templateParams10.apply {
                                mStrength = 0.8f
                            }
                        }
                        viewModel.pointRepository.apply {
                            // Feature values are cleared, then the two mask file paths go into
                            // text and fontStyle. The remaining fields are emptied or set to zero.
                            featureMap.clear()
                            state.apply {
                                text = "makeup/lipstick_general_mask.pen"
                                fontStyle = "makeup/lipstick_general_mask_closedmouth.pen"
                                fontFamily = ""
                                label = ""
                                shadowY = 0
                            }
                        }
                    }
                }
                else -> {

                }
            }
        }
    }

}
