/*
 * Checks that the bitmap is valid, converts it to ARGB_8888 and runs face detection on the shared
 * processor, then registers an observer that reports to the callback. An invalid bitmap, an
 * invalid conversion or any exception reports false instead.
 */
package app.ui.edit

import logging.Logger2
import android.graphics.Bitmap
import app.facedetect.FaceDetectProcessorWrapper
import app.image.ImageUtils

class FaceDetectCallable(
    val bitmap: Bitmap,
    val callback: FaceDetectConsumer
) : () -> Unit {
    override fun invoke() {
        try {
            if (ImageUtils.isValid(bitmap)){
                val argbBitmap = ImageUtils.convertToArgb8888(bitmap)
                if (ImageUtils.isValid(argbBitmap)) {
                    Logger2.debug("PortraitMenuFragment", "prepareFaceDetectProcess processDetectProcessor start")
                    FaceDetectProcessorWrapper.getInstance().detectFaces(argbBitmap!!)
                    Logger2.debug("PortraitMenuFragment", "prepareFaceDetectProcess processDetectProcessor end")

                    // The observer is registered only after detectFaces has returned.
                    FaceDetectProcessorWrapper.getInstance().observe(PortraitMenuFragment.FaceDetectObserver(callback))
                } else {
                    callback.accept(false)
                }
            } else {
                callback.accept(false)
            }
        } catch (e: Exception) {
            callback.accept(false)
            Logger2.debug("PortraitMenuFragment", "registerDetectObserver error: ${e.message}")
        } finally {
            // The input bitmap is recycled on every path, so callers must not use it after invoke.
            ImageUtils.recycleBitmap(bitmap)
        }
    }


}
