/*
 * Forwards each captured bitmap onward. onCaptureBitmap wraps it, the posted visibility callback
 * and the face-detect wrapper in a BitmapDecodeTask, then queues that task with
 * FirstSaveTracker.runOnDetectThread.
 */
package app.edit.viewmodel

import android.graphics.Bitmap
import app.capture2.BitmapCaptureListener
import app.analytics2.FirstSaveTracker
import app.facedetect.FaceDetectProcessorWrapper
import app.ui.edit.PostedVisibilityCallback

class BitmapCaptureCallback2(
    private val callback: PostedVisibilityCallback,
    private val wrapper: FaceDetectProcessorWrapper,
) : BitmapCaptureListener {

    override fun onCaptureBitmap(bitmap: Bitmap) {
        FirstSaveTracker.runOnDetectThread(
            BitmapDecodeTask(bitmap, callback, wrapper)
        )
    }

}
