/*
 * Runs face detection once on the given bitmap. A valid bitmap is converted to ARGB_8888, and the
 * result goes to the detector only if it is also valid. Exceptions are logged. The source bitmap
 * is recycled in finally on every path, so callers must not use it after invoke.
 */
package app.edit.viewmodel

import android.graphics.Bitmap
import app.facedetect.FaceDetectProcessorWrapper
import app.image.ImageUtils
import logging.Logger2

class RegisterDetectTask(
    private val bitmap: Bitmap,
    private val detectObserver: FaceDetectProcessorWrapper
) : () -> Unit {

    override fun invoke() {
        try {
            var sourceBitmap: Bitmap? = bitmap
            if (ImageUtils.isValid(sourceBitmap)) {
                val argbBitmap = ImageUtils.convertToArgb8888(sourceBitmap)
                if (ImageUtils.isValid(argbBitmap)) {
                    detectObserver.detectFaces(argbBitmap!!)
                }
            }
        } catch (e: Exception) {
            Logger2.debug("BeautyFilterViewModel", "registerDetectObserver error: ${e.message}")
        } finally {
            val bmp = bitmap
            ImageUtils.recycleBitmap(bmp)
        }
    }
}
