package app.edit.viewmodel

import android.graphics.Bitmap
import app.analytics2.FirstSaveTracker
import app.capture.BitmapCaptureListenerInternal

internal class BitmapCaptureListener(
    private val owner: FaceEditViewModel
) : BitmapCaptureListenerInternal {

    /**
     * Face detection runs as a FaceDetectTask on the detect thread, not inline here.
     */
    override fun onCaptureBitmap(bitmap: Bitmap) {
        FirstSaveTracker.runOnDetectThread(FaceDetectTask(bitmap, owner))
    }
}
