/*
 * Callback for a capture's stages: onStart, then onResult and exportBitmap with a prepared scene
 * copy, or onError; onResult can still be followed by onError when the file write fails.
 */
package app.capture2

import android.graphics.Bitmap
import app.data2.EditStep
import app.format.EditItem
import app.model2.Scene

interface CaptureResultCallback {
    fun onStart()

    fun onError(exception: Exception)

    fun onResult(editItem: EditItem, isOOM: Boolean)

    @Throws(CloneNotSupportedException::class)
    fun exportBitmap(
        scene: Scene,
        timestampedStep: EditStep? = null,
        sourceBitmap: Bitmap? = null,
        usePngFormat: Boolean = false,
    )
}
