package app.edit.viewmodel

import android.graphics.Bitmap
import app.capture2.CaptureResultCallback
import app.data2.EditStep
import app.data2.ItemState
import app.events.EventBus
import app.events.model.ResetEvent
import app.format.EditItem
import app.model2.Scene
import app.version.Version

/**
 * The muscle edit's rendered image was saved: the exported scene becomes a body graphics step of
 * the current history type (as RalriZaViewModel does for its capture), then the page resets.
 */
class TextureRenderCallback(
    private val viewModel: AIMuscleViewModel,
    private val version: Version
) : CaptureResultCallback {
    override fun onStart() {
    }

    override fun onError(exception: Exception) {
        viewModel.isApplying = false
    }

    override fun onResult(editItem: EditItem, isOOM: Boolean) {
    }

    override fun exportBitmap(scene: Scene, timestampedStep: EditStep?, sourceBitmap: Bitmap?, usePngFormat: Boolean) {
        val history = viewModel.muscleConfig
        history.addGraphicsStep(history.currentType, ItemState(version.major, version.minor, scene))
        EventBus.getInstance().post(ResetEvent(version.major))
    }
}
