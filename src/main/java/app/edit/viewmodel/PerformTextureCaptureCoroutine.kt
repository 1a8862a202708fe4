/*
 * Starts a bitmap capture and save for the AI remove screen and maps the processor's callbacks
 * onto the view model's save state and dialog LiveData. The capture settings come from
 * VersionFactory. TextureCaptureCallback carries the index, preview and retry flags through to the
 * main-thread texture refresh.
 */
package app.edit.viewmodel

import android.graphics.Bitmap
import app.version.VersionFactory
import app.capture2.BitmapProcessor
import app.capture2.CaptureResultCallback
import app.data2.EditStep
import app.executor.ThreadSchedule
import app.model2.Scene
import app.format.EditItem

class PerformTextureCaptureCoroutine(
    private val viewModel: AIRemoveViewModel,
    private val index: Int,
    private val isPreview: Boolean,
    private val isRetry: Boolean
) {

    fun invokeSuspend() {
        val captureConfig = VersionFactory.buildVersion(com.google.android.play.core.integrity.EditStepTypes.m, 8)
        val processor = BitmapProcessor.getInstance()
        processor.processAndSave(captureConfig, TextureCaptureCallback(viewModel, index, isPreview, isRetry))
    }

    class TextureCaptureCallback
        (
        private val viewModel: AIRemoveViewModel,
        private val index: Int,
        private val isPreview: Boolean,
        private val isRetry: Boolean
    ) :
        CaptureResultCallback {
        // PNG output, or any output with alpha, posts (true, true); a JPG without alpha posts
        // (false, false); any other type posts nothing.
        override fun onResult(type: EditItem, hasAlpha: Boolean) {
            val progressState = viewModel.saveState
            if (type === EditItem.PNG || hasAlpha) {
                // postValue queues the value for the main thread, so these callbacks need not run
                // on it.
                progressState.postValue(BaseEditViewModel2.SaveUIState(true, true))
            } else if (type === EditItem.JPG) {
                progressState.postValue(BaseEditViewModel2.SaveUIState(false, false))
            }
        }

        override fun onError(e: Exception) {
            // On a retry attempt the shared processor is cancelled before the failure state and
            // the error dialog are posted.
            if (isRetry) {
                AIRemoveViewModel.getProcessor().cancel()
            }
            viewModel.saveState.postValue(BaseEditViewModel2.SaveUIState(false, false))
            viewModel.showDialog.postValue(true)
        }

        override fun onStart() {
            // Start posts (true, false), the state shown between onStart and a successful
            // onResult.
            viewModel.saveState.postValue(BaseEditViewModel2.SaveUIState(true, false))
        }

        override fun exportBitmap(containerItem: Scene, step: EditStep?, bitmap: Bitmap?, completed: Boolean) {
            // Posted to the main thread rather than run inside the callback; only index, container
            // and preview flag reach the refresh.
            ThreadSchedule.runOnMain(
                RefreshTextureTask(
                    viewModel,
                    index,
                    containerItem,
                    isPreview
                )
            )
        }
    }
}
