/*
 * Hands a built version item to BitmapProcessor and mirrors its callbacks into the view model's
 * saveState and showDialog LiveData. postValue is used throughout, so these callbacks may arrive
 * on any thread.
 */
package app.edit.viewmodel

import android.graphics.Bitmap
import app.capture2.BitmapProcessor
import app.capture2.CaptureResultCallback
import app.data2.EditStep
import app.model2.Scene
import app.executor.ThreadSchedule
import app.version.VersionFactory
import app.format.EditItem
class PerformTextureCaptureJob(private val viewModel: BgBlurViewModel) {

    suspend fun run() {
        val shapeItem = VersionFactory.buildVersion(com.google.android.play.core.integrity.EditStepTypes.p, 7)
        BitmapProcessor.getInstance().processAndSave(shapeItem, TextureCaptureListener(viewModel))
    }

    private class TextureCaptureListener(private val viewModel: BgBlurViewModel) : CaptureResultCallback {
        override fun onStart() {
            viewModel.saveState.postValue(BaseEditViewModel2.SaveUIState(true, false))
        }

        override fun exportBitmap(scene: Scene, step: EditStep?, bitmap: Bitmap?, isSaved: Boolean) {
            // The exported bitmap and step are not used; only the scene is forwarded to
            // ExportResultTask, which is run on the main thread.
            ThreadSchedule.runOnMain(ExportResultTask(scene, viewModel))
        }

        override fun onResult(step: EditItem, isOk: Boolean) {
            // PNG posts (true, true) even when isOk is false. A failed JPG posts (false, false),
            // and a failed result of any other kind posts nothing.
            if (step == EditItem.PNG || isOk) {
                viewModel.saveState.postValue(BaseEditViewModel2.SaveUIState(true, true))
            } else if (step == EditItem.JPG) {
                viewModel.saveState.postValue(BaseEditViewModel2.SaveUIState(false, false))
            }
        }

        override fun onError(e: Exception) {
            viewModel.saveState.postValue(BaseEditViewModel2.SaveUIState(false, false))
            viewModel.showDialog.postValue(true)
        }
    }
}
