/*
 * On capture, runs a SwitchableAction with the bitmap on the detect thread through
 * FirstSaveTracker; the nested coroutine resets the AI enhance view model's pending state to
 * Normal.
 */
package app.edit.viewmodel

import app.analytics2.FirstSaveTracker
import android.graphics.Bitmap
import app.capture2.BitmapCaptureListener
import kotlinx.coroutines.CoroutineScope
import detect.DetectStatus
import app.makeup.state.DetectUIState

class CaptureCallback2(
    private val viewModel: AIEnhanceViewModel
) : BitmapCaptureListener {

    override fun onCaptureBitmap(bitmap: Bitmap) {
        FirstSaveTracker.runOnDetectThread(SwitchableAction(0, bitmap, viewModel))
    }

    class CaptureCoroutine(
        private val viewModel: AIEnhanceViewModel
    ) {
        suspend fun invokeSuspend(scope: CoroutineScope) {
            viewModel.pendingState.emit(DetectUIState(DetectStatus.Normal))
        }
    }
}
