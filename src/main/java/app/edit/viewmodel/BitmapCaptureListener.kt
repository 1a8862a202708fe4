/*
 * Hands each bitmap captured through the internal listener to a new FaceDetectTask, paired with
 * the owning FaceViewModel, via FirstSaveTracker.runOnDetectThread.
 */
package app.edit.viewmodel

import app.face.FaceViewModel
import android.graphics.Bitmap
import app.analytics2.FirstSaveTracker
import app.capture2.BitmapCaptureListener as BitmapCaptureListenerInternal

internal class BitmapCaptureListener(
    private val owner: FaceViewModel
) : BitmapCaptureListenerInternal {

    override fun onCaptureBitmap(bitmap: Bitmap) {
        FirstSaveTracker.runOnDetectThread(FaceDetectTask(bitmap, owner))
    }
}
