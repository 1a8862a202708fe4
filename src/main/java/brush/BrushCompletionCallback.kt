package brush

import android.graphics.Bitmap
import app.capture2.BitmapCaptureListener
import app.ui.edit.BitmapReadyRunnable
import app.ui.edit.BrushFragment

/**
 * Capture callback of the brush page; [kind] 1 is the colour picker: the captured frame is handed
 * to the picker on the main thread.
 */
class BrushCompletionCallback(private val fragment: BrushFragment, private val kind: Int) : BitmapCaptureListener {
    override fun onCaptureBitmap(bitmap: Bitmap) {
        fragment.handler.post(BitmapReadyRunnable(bitmap, fragment))
    }
}
