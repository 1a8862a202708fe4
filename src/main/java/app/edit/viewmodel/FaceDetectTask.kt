/*
 * Sends a bitmap to the shared face-detection processor after converting it with
 * convertToArgb8888, skipping detection when the input or the converted bitmap is not valid.
 */
package app.edit.viewmodel

import app.face.FaceViewModel
import android.graphics.Bitmap
import app.facedetect.FaceDetectProcessorWrapper
import app.image.ImageUtils
import logging.Logger2
import detect.DetectStatus
import app.makeup.state.DetectUIState

class FaceDetectTask(private val bitmap: Bitmap?, private val viewModel: FaceViewModel) : () -> Unit {

    override fun invoke() {
        val bitmap = bitmap
        val viewModel = viewModel
        try {
            if (ImageUtils.isValid(bitmap)) {
                val argbBitmap = ImageUtils.convertToArgb8888(bitmap)
                if (ImageUtils.isValid(argbBitmap)) {
                    FaceDetectProcessorWrapper.getInstance()
                        .detectFaces(argbBitmap!!)
                }
            }
        } catch (e: Exception) {
            // Any exception from conversion or detection is logged, and faceDetectState is reset
            // to Normal.
            Logger2.log("FaceViewModel", "registerDetectObserver error: " + e.message)
            viewModel.faceDetectState = DetectUIState(DetectStatus.Normal)
        } finally {
            // The input bitmap goes to recycleBitmap on every path, including after an exception,
            // so callers must not use it after invoke.
            ImageUtils.recycleBitmap(bitmap)
        }
    }
}
