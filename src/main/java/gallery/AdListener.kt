package gallery

import android.graphics.Bitmap
import app.capture2.BitmapCaptureListener
import app.removal.ImageRemoveHandler
import app.image.ImageUtils
import app.util.Pair2

/** The patch page's frame capture: the captured frame becomes the remove handler's bitmap, and its listener hears it. */
class AdListener(private val handler: ImageRemoveHandler) : BitmapCaptureListener {
    override fun onCaptureBitmap(bitmap: Bitmap) {
        ImageUtils.recycleBitmap(handler.maskBitmap)
        handler.maskBitmap = bitmap
        handler.listener?.onItemAdded(Pair2<String?, Bitmap>(null, bitmap), ImageUtils.isValid(bitmap))
    }
}
