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
        BitmapProcessor.factory.getInstance().capture(
            VersionFactory.buildVersion(
                com.google.android.play.core.integrity.i_2.n,
                17
            ),
            TextureCaptureCallback(viewModel)
        )
    }

    private class TextureCaptureCallback(
        private val viewModel: AIEnhanceViewModel
    ) : CaptureResultCallback {
        override fun onResult(
            scene: Scene,
            step: EditStep,
            bitmap: Bitmap,
            result: Boolean
        ) {
            // GuideBounds is posted through runOnMain so it runs on the main thread whatever
            // thread delivers this result.
            ThreadSchedule.runOnMain(GuideBounds(scene, viewModel))
        }

        override fun onStart() {
            androidx.recyclerview.widget.a0_2.b(true, false, viewModel.saveState)
        }

        /**
         * This passes false where onStart passes true, and also sets showDialog.
         */
        override fun onError(error: Exception) {
            androidx.recyclerview.widget.a0_2.b(false, false, viewModel.saveState)
            viewModel.showDialog.postValue(true)
        }

        /**
         * This overload does nothing; only the Scene overload acts on results.
         */
        override fun onResult(
            item: EditItem,
            result: Boolean
        ) {}
    }
}
