/*
 * Hands each captured bitmap, together with the AI touch view model, to a
 * RegisterDetectObserverTask run through FirstSaveTracker's detect thread. The nested
 * BitmapCaptureCoroutine sets the view model's detail state back to a Normal detection status.
 */
package app.edit.viewmodel

import android.graphics.Bitmap
import app.analytics2.FirstSaveTracker
import app.capture2.BitmapCaptureListener
import detect.DetectStatus
import app.makeup.state.DetectUIState

class BitmapCaptureListener2(
    private val viewModel: AiTouchViewModel
): BitmapCaptureListener {
    override fun onCaptureBitmap(bitmap: Bitmap) {
        FirstSaveTracker.runOnDetectThread(
            RegisterDetectObserverTask(
                bitmap, viewModel
            )
        )
    }


    class BitmapCaptureCoroutine(private val viewModel: AiTouchViewModel) {

        suspend operator fun invoke() {
            viewModel.detailState.emit(
                DetectUIState(DetectStatus.Normal))
        }
    }
}
