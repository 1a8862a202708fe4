package app.edit.viewmodel

import android.graphics.Bitmap
import app.analytics2.FirstSaveTracker
import app.capture2.BitmapCaptureListener
import app.facedetect.FaceDetectProcessorWrapper

class CaptureBitmapListener
    (private val processor: FaceDetectProcessorWrapper
) :
    BitmapCaptureListener {
    // Each bitmap goes to the detect thread as a RegisterDetectTask instead of being processed inside the
    // callback.
    override fun onCaptureBitmap(bitmap: Bitmap) {
        FirstSaveTracker.runOnDetectThread(
            RegisterDetectTask(
                bitmap,
                processor
            )
        )
    }
}
