package app.edit.viewmodel

import android.graphics.Bitmap
import app.facedetect.FaceDetectProcessorWrapper
import app.image.ImageUtils

/** Detects the faces of an expand result (path, bitmap), whose areas differ from the source's. */
class AreaRecognizer(private val result: Pair<String, Bitmap>) : () -> Unit {
    override fun invoke() {
        val bitmap = result.second
        if (ImageUtils.isValid(bitmap)) {
            FaceDetectProcessorWrapper.getInstance().detectFaces(bitmap)
        }
    }
}
