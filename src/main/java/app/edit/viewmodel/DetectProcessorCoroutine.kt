/*
 * Starts body detection by installing a capture callback as the renderer's pending frame. The
 * captured bitmap is then handed to the detect thread. CaptureResumeCoroutine separately publishes
 * the normal detect state to loadStateFlow.
 */
package app.edit.viewmodel

import android.graphics.Bitmap
import app.analytics2.FirstSaveTracker
import app.capture2.AdWrapperListener
import app.capture2.BitmapCaptureListener
import app.capture2.CaptureHolder
import app.events.EventBus
import app.makeup.state.DetectUIState
import detect.DetectStatus
import app.util2.AnalyticsLogger

class DetectProcessorCoroutine(
    private val viewModel: BodyAdjustViewModel
) {
    fun process() {
        val callback = CaptureCallback(viewModel)
        // Any failure while installing the callback is swallowed, and with no renderer nothing is
        // installed; the analytics log below runs in both cases.
        try {
            val captureHolder = CaptureHolder.renderer
            if (captureHolder != null) {
                val wrapper = AdWrapperListener(callback)
                synchronized(captureHolder) {
                    captureHolder.pendingFrame = wrapper
                }
            }
        } catch (ignored: Throwable) {
        }
        AnalyticsLogger.log(3, EventBus.getInstance())
    }

    class CaptureCallback(
        private val viewModel: BodyAdjustViewModel
    ) : BitmapCaptureListener {
        override fun onCaptureBitmap(bitmap: Bitmap) {
            // The bitmap is not processed on the callback's thread but passed in a
            // DetectObserverAction to the detect thread.
            FirstSaveTracker.runOnDetectThread(
                DetectObserverAction(0, bitmap, viewModel)
            )
        }

        class CaptureResumeCoroutine(
            private val viewModel: BodyAdjustViewModel
        ) {
            suspend fun run() {
                // Publishes the normal detect state to the load flow
                val flow = viewModel.loadStateFlow
                flow.value = DetectUIState(DetectStatus.Normal)
            }
        }
    }
}
