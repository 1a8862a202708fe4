/*
 * Turns face detection updates into relight view model state: each update runs in a coroutine on
 * viewModelScope that sets enabledState and pendingDispatch and passes any found faces to the face
 * info manager.
 */
package app.edit.viewmodel

import androidx.lifecycle.viewModelScope
import app.facedetect.DetectStateObserver
import app.facedetect.DetectStatus
import app.facedetect.FaceDetectInfo
import kotlinx.coroutines.launch

class FaceDetectObserver3(
    private val viewModel: RelightViewModel
) : DetectStateObserver() {

    override fun onStateChanged(status: DetectStatus<*>) {
        @Suppress("UNCHECKED_CAST")
        val detectUiState = status as DetectStatus<FaceDetectInfo>
        viewModel.viewModelScope.launch {
            val enabledState = viewModel.enabledState
            val faces = detectUiState.items
            // States are matched by their declaration order
            when (detectUiState.detectState.ordinal) {
                // The first two states disable the controls.
                0, 1 -> {
                    enabledState.value = false
                }
                // For example, two faces give pendingDispatch true and are passed on with 0.1f; a
                // null or empty list gives false and passes nothing. Both enable the controls.
                2 -> {
                    val noFaces = faces.isNullOrEmpty()
                    viewModel.pendingDispatch = !noFaces
                    if (!noFaces) {
                        viewModel.pendingDispatch = true
                        viewModel.faceInfoManager.updateFaces(faces.orEmpty(), 0.1f)
                    }
                    enabledState.value = true
                }
                // Enables the controls but clears pendingDispatch.
                3 -> {
                    viewModel.pendingDispatch = false
                    enabledState.value = true
                }
                else -> throw NoWhenBranchMatchedException()
            }
        }
    }
}
