/*
 * Single-method callback through which a captured frame arrives as a Bitmap.
 */
package app.capture2

import android.graphics.Bitmap

interface BitmapCaptureListener {
    fun onCaptureBitmap(bitmap: Bitmap)
}
