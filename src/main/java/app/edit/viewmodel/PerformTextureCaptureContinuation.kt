/*
 * Starts a save-and-export pass for the AI enhance screen and reports its progress to the view
 * model. The callback flags saving on start. On error it clears that flag and shows the dialog,
 * and on export it hands the scene to ReportIntegrityTask.
 */
package app.edit.viewmodel

import android.graphics.Bitmap
import app.version.VersionFactory
import app.capture2.BitmapProcessor
import app.capture2.CaptureResultCallback
import app.data2.EditStep
import app.format.EditItem
import app.model2.Scene
import app.executor.ThreadSchedule

class PerformTextureCaptureContinuation(
    private val viewModel: AIEnhanceViewModel
) {
    suspend operator fun invoke() {
        BitmapProcessor.getInstance().processAndSave(
            VersionFactory.buildVersion(
                com.google.android.play.core.integrity.EditStepTypes.n,
                17
            ),
            TextureCaptureCallback(viewModel)
        )
    }

    private class TextureCaptureCallback(
        private val viewModel: AIEnhanceViewModel
    ) : CaptureResultCallback {
        override fun exportBitmap(
            scene: Scene,
            step: EditStep?,
            bitmap: Bitmap?,
            result: Boolean
        ) {
            // ReportIntegrityTask is posted through runOnMain so it runs on the main thread whatever
            // thread delivers this result.
            ThreadSchedule.runOnMain { ReportIntegrityTask(scene, viewModel).invoke() }
        }

        override fun onStart() {
            // postValue lets the processor call from any thread. LiveData delivers the value on
            // the main thread and keeps only the latest value posted before delivery.
            viewModel.saveState.postValue(BaseEditViewModel2.SaveUIState(true, false))
        }

        override fun onError(error: Exception) {
            viewModel.saveState.postValue(BaseEditViewModel2.SaveUIState(false, false))
            viewModel.showDialog.postValue(true)
        }

        /**
         * Per-item results are ignored, so only onStart, onError and exportBitmap change the view
         * model.
         */
        override fun onResult(
            item: EditItem,
            result: Boolean
        ) {}
    }
}
