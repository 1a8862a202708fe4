/*
 * Reacts to each DetectUIState on the AI-touch detail state, as collected by
 * AITouchSubscribeCoroutine, and sets or resets the fragment's detection flags for each status. On
 * success it enables GL touch and drawing, rebuilds the per-face tables in FaceParamsManager and
 * then asks the view model to update. A result with no face shows a reused dialog that cannot be
 * cancelled by touching outside it.
 */
package app.ui.edit

import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.MaterialDialog
import androidx.lifecycle.viewModelScope

import com.alnolix.midaza.widget.gl_touch.GLTouchManager

import app.makeup.state.DetectUIState
import detect.DetectStatus
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import app.edit2.FaceParamsManager
import app.edit2.FaceParamsMap

import midaza.bodyeditor.faceapp.R

class FaceStateCollector(private val fragment: AiTouchFragment) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A null value is ignored.
        val faceState = value as DetectUIState? ?: return
        // FaceDetectObserver6 emits None, Loading, Success (with the faces) or Normal (no face); Failed is never emitted.
        when (faceState.detectState) {
            DetectStatus.None -> {
                fragment.isDetectFaceFailed = false
                fragment.hasFaceDetected = false
                fragment.loadingDialog?.hide()
            }

            // detectProperty must be non-null on Success; otherwise the !! throws.
            DetectStatus.Success -> {
                fragment.isDetectFaceFailed = false
                fragment.hasFaceDetected = true
                GLTouchManager.getInstance().setTouchEnabled(true)
                GLTouchManager.getInstance().setDrawableEnabled(true)
                fragment.aiTouchViewModel
                val faceResult = faceState.detectProperty!!
                val manager = FaceParamsManager.getInstance()
                // The three FaceParamsManager maps are cleared and refilled, keyed by face index.
                // With two faces, each ends with keys 0 and 1 only, and no entries remain from an
                // earlier result.
                val size = faceResult.faceDetectInfos.size
                val faceParams = manager.faceParams
                faceParams.clear()
                val faceNames = manager.faceNames
                faceNames.clear()
                val faceSelected = manager.faceSelected
                faceSelected.clear()
                // Every detected face starts with all adjust values at zero
                for (i in 0 until size) {
                    val params: java.util.AbstractMap<Int, Float> = FaceParamsMap()
                    params[1002] = 0f
                    params[1003] = 0f
                    params[1004] = 0f
                    params[1010] = 0f
                    params[1005] = 0f
                    params[1006] = 0f
                    params[1007] = 0f
                    params[1008] = 0f
                    faceParams[i] = params
                    faceNames[i] = ""
                    faceSelected[i] = false
                }
                val viewModel = fragment.aiTouchViewModel
                // update is launched in the view model's scope only after the maps above are
                // filled.
                viewModel.viewModelScope.launch {
                    viewModel.update()
                }
            }

            // Loading leaves the flags and the dialog unchanged.
            DetectStatus.Loading -> {
            }

            DetectStatus.Normal -> {
                fragment.isDetectFaceFailed = false
                fragment.hasFaceDetected = false
                // The dialog is built once and kept in loadingDialog, so later no-face results
                // show the same instance.
                if (fragment.loadingDialog == null) {
                    val dialog = MaterialDialog(fragment.hostActivity())
                    dialog.cancelOnTouchOutside(false)
                    dialog.cornerRadius(null, R.dimen.dp_24)
                    dialog.message(R.string.no_face, null, null)
                    dialog.positiveButton(null, null, NoFaceConfirmAction(fragment, 0))
                    dialog.onDismiss(NoFaceDismissAction(fragment, 0))
                    fragment.loadingDialog = dialog
                }
                fragment.loadingDialog?.show()
            }

            else -> throw NoWhenBranchMatchedException()
        }
    }

}
