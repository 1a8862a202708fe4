package app.ui.edit

import android.graphics.Bitmap
import app.facedetect.FaceDetectProcessorWrapper
import app.image.ImageUtils

/** GL-queue work on a finished AI result (path, bitmap). Kind 1: the result becomes the image, so its faces are detected. */
class PairRunnable(private val pair: Pair<String, Bitmap>, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            1 -> if (ImageUtils.isValid(pair.second)) FaceDetectProcessorWrapper.getInstance().detectFaces(pair.second)
        }
    }
}
