package app.edit.viewmodel

import android.graphics.Bitmap
import app.capture2.BitmapCaptureListener
import app.concurrent.AnalysisWarningAction
import app.facedetect.FaceDetectProcessorWrapper
import app.ui.edit.PostedVisibilityCallback

class BitmapCaptureCallback2(
    private val renderer: PostedVisibilityCallback,
    private val listener: FaceDetectProcessorWrapper,
) : BitmapCaptureListener {

    /**
     * Decoding is handed to the detect thread, so the capture callback returns without doing face
     * detection work itself.
     */
    override fun onCaptureBitmap(bitmap: Bitmap) {
        AnalysisWarningAction.runOnDetectThread(
            BitmapDecodeTask(bitmap, renderer, listener)
        )
    }

}
