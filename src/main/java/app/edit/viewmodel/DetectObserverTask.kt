/*
 * Runs face detection on a bitmap after converting it to ARGB_8888. Detection is skipped when
 * either the source or the converted bitmap fails the validity check. An exception resets the view
 * model's detect state to Normal and clears its detecting flag.
 */
package app.edit.viewmodel

import android.graphics.Bitmap
import app.image.ImageUtils
import app.facedetect.FaceDetectProcessorWrapper
import logging.Logger

internal class DetectObserverTask(
    private val bitmap: Bitmap,
    private val viewModel: BaseViewModel
) : () -> Unit {
    override fun invoke() {
        try {
            if (ImageUtils.isValid(bitmap)) {
                val arg8888 = ImageUtils.convertToArgb8888(bitmap)
                if (ImageUtils.isValid(arg8888)) {
                    FaceDetectProcessorWrapper.getInstance().detectFaces(arg8888!!)
                }
            }
        } catch (e: Exception) {
            Logger.d("AITouchViewModel", "registerDetectObserver error: ${e.message}")
            viewModel.updateDetectState(ResultStatus.Normal)
            viewModel.isDetecting = false
        } finally {
            // Runs after success, skip and failure alike, so the source bitmap always goes to
            // ImageUtils.recycleBitmap once the task ends.
            ImageUtils.recycleBitmap(bitmap)
        }
    }
}
