/*
 * Runs face detection on a bitmap when invoked as a function. It validates the source, converts it
 * with convertToArgb8888, validates the result, starts detectFaces and registers a
 * RetouchViewModel.DetectCallback wrapping the callback. An invalid bitmap or any exception
 * reports false, and finally calls recycleBitmap on both bitmaps on every exit.
 */
package app.edit.viewmodel

import android.graphics.Bitmap
import app.facedetect.FaceDetectProcessorWrapper
import app.image.ImageUtils
import app.ui.edit.PostedVisibilityCallback

class BitmapDecodeTask(
    private val sourceBitmap: Bitmap,
    private val callback: PostedVisibilityCallback,
    private val wrapper: FaceDetectProcessorWrapper
) : () -> Unit {
    override fun invoke() {
        // Declared outside try so finally can reach it; it stays null when the source check fails
        // first.
        var normalizedBitmap: Bitmap? = null
        try {
            if (!ImageUtils.isValid(sourceBitmap)) {
                callback.accept(false)
                return
            }

            normalizedBitmap = ImageUtils.convertToArgb8888(sourceBitmap)
            if (!ImageUtils.isValid(normalizedBitmap)) {
                callback.accept(false)
                return
            }

            wrapper.detectFaces(normalizedBitmap!!)

            wrapper.observe(RetouchViewModel.DetectCallback(callback))
        } catch (ex: Exception) {
            callback.accept(false)
        } finally {
            ImageUtils.recycleBitmap(normalizedBitmap)
            ImageUtils.recycleBitmap(sourceBitmap)
        }
    }
}
