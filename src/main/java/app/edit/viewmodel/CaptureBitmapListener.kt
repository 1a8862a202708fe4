package app.edit.viewmodel

import android.graphics.Bitmap
import app.analytics2.TaskRunner
import app.capture2.BitmapCaptureListener
import app.facedetect.FaceDetectProcessorWrapper

class CaptureBitmapListener
    (private val processor: FaceDetectProcessorWrapper
) :
    BitmapCaptureListener {
    // Each bitmap goes to TaskRunner as a RegisterDetectTask instead of being processed inside the
    // callback.
    override fun onCaptureBitmap(bitmap: Bitmap) {
        TaskRunner.run(
            RegisterDetectTask(
                bitmap,
                processor
            )
        )
    }
}
