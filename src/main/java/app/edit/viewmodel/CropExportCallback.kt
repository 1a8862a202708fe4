/*
 * Capture callback for the body auto-adjust view model. On error it runs a refresh action on the
 * main thread. On export it clears the view model's two point lists, builds a point transform step
 * from the face engine's current view size, and posts a ModelInitTask with the scene and that step
 * to the main thread. onStart has no body.
 */
package app.edit.viewmodel

import app.format.EditItem
import android.graphics.Bitmap
import app.model2.Scene
import app.capture2.CaptureResultCallback
import app.executor.ThreadSchedule
import app.data2.EditStep
import app.data2.PointTransformStep
import app.edit.viewmodel.BodyAutoAdjustViewModel
import app.ui.edit.FragmentRefreshAction

class CropExportCallback(val viewModel: BodyAutoAdjustViewModel) : CaptureResultCallback {
    override fun onError(throwable: java.lang.Exception) {
        val model = BodyAutoAdjustViewModel.baseSize
        // The action is both created and invoked inside the main-thread block, so the refresh runs
        // there even when onError is called from another thread.
        ThreadSchedule.runOnMain { FragmentRefreshAction(viewModel, 1)() }
    }

    override fun onStart() {
    }

    override fun onResult(item: EditItem, isCropped: Boolean) {
        val model = BodyAutoAdjustViewModel.baseSize
    }

    override fun exportBitmap(
        scene: Scene,
        editStep: EditStep?,
        bitmap: Bitmap?,
        isEdited: Boolean
    ) {
        // Both point lists are emptied before the new step is posted.
        viewModel.pointsA.clear()
        viewModel.pointsB.clear()
        val cropRetouchViewController = app.edit2.FaceEngine.getInstance()

        val width = cropRetouchViewController.viewSize.width.toFloat()
        val height = cropRetouchViewController.viewSize.height.toFloat()

        val widthAfterCrop =
            cropRetouchViewController.viewSize.width.toFloat()
        var heightAfterCrop =
            cropRetouchViewController.viewSize.height.toFloat()

        // Every size here comes from one viewSize, so heightAfterCrop equals height. For a
        // 1080×1920 view the first argument is 1080 / 1920 = 0.5625, followed by 1080 and 1920.
        val step = PointTransformStep(
            width / heightAfterCrop,
            width,
            heightAfterCrop,
            6002
        )
        ThreadSchedule.runOnMain(
            ModelInitTask(
                viewModel,
                scene,
                step
            )
        )
    }
}
