package app.capture2

import android.graphics.Bitmap
import androidx.core.util.Consumer

/**
 * The renderer's pending-capture slot: the render thread calls accept once with the captured
 * bitmap, which goes on to the wrapped listener. A null listener drops the bitmap.
 */
class AdWrapperListener(private val listener: BitmapCaptureListener?) : Consumer<Bitmap> {
    override fun accept(bitmap: Bitmap) {
        listener?.onCaptureBitmap(bitmap)
    }
}
