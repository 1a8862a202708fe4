package app.edit.viewmodel

import android.graphics.Bitmap
import app.capture.config.CaptureConfigs
import app.capture2.BitmapProcessor
import app.capture2.CaptureResultCallback
import app.data2.EditStep
import app.executor.MainThread
import app.model2.Scene
import app.types.ActionType

class PerformTextureCaptureCoroutine(
    private val viewModel: AIRemoveViewModel,
    private val index: Int,
    private val isPreview: Boolean,
    private val isRetry: Boolean
) {

    /**
     * The callback carries index and both flags through to the texture refresh.
     */
    fun invokeSuspend() {
        val captureConfig = CaptureConfigs.create(com.google.android.play.core.integrity.i_2.m, 8)
        val processor = BitmapProcessor.getInstance()
        processor.capture(captureConfig, TextureCaptureCallback(viewModel, index, isPreview, isRetry))
    }

    class TextureCaptureCallback
        (
        private val viewModel: AIRemoveViewModel,
        private val index: Int,
        private val isPreview: Boolean,
        private val isRetry: Boolean
    ) :
        CaptureResultCallback {
        override fun onResult(type: ActionType, hasAlpha: Boolean) {
            val progressState = viewModel.saveState
            // PNG output, or any result with alpha, takes the first branch; JPG without alpha
            // takes the second; other types leave progress unchanged.
            if (type === ActionType.PNG || hasAlpha) {
                progressState.postValue(BaseEditViewModel2.SaveUIState(true, true))
            } else if (type === ActionType.JPG) {
                progressState.postValue(BaseEditViewModel2.SaveUIState(false, false))
            }
        }

        override fun onError(e: Exception) {
            // Only a retry also cancels the shared processor; every error resets progress and sets
            // the error flag.
            if (isRetry) {
                AIRemoveViewModel.getProcessor().cancel()
            }
            viewModel.saveState.postValue(BaseEditViewModel2.SaveUIState(false, false))
            viewModel.errorState.postValue(true)
        }

        override fun onStart() {
            viewModel.saveState.postValue(BaseEditViewModel2.SaveUIState(true, false))
        }

        override fun onCaptured(containerItem: Scene, step: EditStep, bitmap: Bitmap, completed: Boolean) {
            // Posted through MainThread rather than run inside the callback; only index, container
            // and preview flag reach the refresh.
            MainThread.post(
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
