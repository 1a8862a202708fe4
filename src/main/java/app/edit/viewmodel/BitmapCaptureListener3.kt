/*
 * Wraps each captured bitmap in a ProviderTask with argument 1 and runs it on FirstSaveTracker's
 * detect thread.
 */
package app.edit.viewmodel

import android.graphics.Bitmap
import app.analytics2.FirstSaveTracker
import app.capture2.BitmapCaptureListener
import app.ui.edit.ProviderTask

class BitmapCaptureListener3 : BitmapCaptureListener {

    override fun onCaptureBitmap(bitmap: Bitmap) {
        FirstSaveTracker.runOnDetectThread(ProviderTask(bitmap, 1))
    }

}
