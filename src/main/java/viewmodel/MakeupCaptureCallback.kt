package viewmodel

import android.graphics.Bitmap
import app.analytics2.FirstSaveTracker
import app.capture2.BitmapCaptureListener
import app.facedetect.FaceDetectProcessorWrapper
import app.image.ImageUtils

/**
 * Takes the frame the makeup page captures while faces are still being detected and runs the face
 * detection on it, off the render thread. The captured bitmap is recycled afterwards.
 */
class MakeupCaptureCallback : BitmapCaptureListener {
    override fun onCaptureBitmap(bitmap: Bitmap) {
        FirstSaveTracker.runOnDetectThread {
            try {
                val argb = ImageUtils.convertToArgb8888(bitmap)
                if (ImageUtils.isValid(argb)) {
                    FaceDetectProcessorWrapper.getInstance().detectFaces(argb)
                }
            } finally {
                ImageUtils.recycleBitmap(bitmap)
            }
        }
    }
}
