/*
 * Runs face detection on one bitmap, then recycles both it and its source bitmap.
 */
package app.activity.callbacks

import android.graphics.Bitmap
import app.facedetect.FaceDetectProcessorWrapper
import app.image.ImageUtils

class RecycleBitmapsTask(
    val detectBitmap: Bitmap?,
    val sourceBitmap: Bitmap,
) : () -> Unit {
    override fun invoke() {
        // Both the detector instance and detectBitmap must be non-null, or this throws before
        // anything is recycled.
        FaceDetectProcessorWrapper.instance!!.detectFaces(detectBitmap!!)
        ImageUtils.recycleBitmap(sourceBitmap)
        ImageUtils.recycleBitmap(detectBitmap)
    }
}
