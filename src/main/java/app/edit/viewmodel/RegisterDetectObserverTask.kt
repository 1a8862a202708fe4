/*
 * Runs face detection on a bitmap when invoked. A valid bitmap goes through convertToArgb8888 and,
 * if the result is still valid, is passed to the shared detect processor. Any exception is logged
 * and launches a bitmap capture coroutine in the view model's scope. The input bitmap is recycled
 * in the finally block on both paths.
 */
package app.edit.viewmodel

import logging.Logger
import android.graphics.Bitmap
import androidx.lifecycle.viewModelScope
import app.image.ImageUtils
import app.facedetect.FaceDetectProcessorWrapper
import kotlinx.coroutines.launch

class RegisterDetectObserverTask(
    private val bitmap: Bitmap,
    private val cropView: AiTouchViewModel
) : Function0<Unit> {
    override fun invoke() {
        try {
            var safeBitmap: Bitmap? = bitmap
            if (ImageUtils.isValid(safeBitmap)) {
                safeBitmap =
                    ImageUtils.convertToArgb8888(safeBitmap)
            }
            if (ImageUtils.isValid(safeBitmap)) {
                FaceDetectProcessorWrapper.getInstance().detectFaces(safeBitmap!!)
            }
        } catch (throwable: Exception) {
            Logger.d("AITouchViewModel", "registerDetectObserver error: ${throwable.message}")
            cropView.viewModelScope.launch {
                BitmapCaptureListener2.BitmapCaptureCoroutine(cropView).invoke()
            }
        } finally {
            ImageUtils.recycleBitmap(bitmap)

        }
    }
}
