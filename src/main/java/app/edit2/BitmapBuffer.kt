/*
 * Keeps a base and a result bitmap, and serves the result while it is valid, else the base. clear
 * recycles whichever bitmaps are valid and drops every reference, canvas included.
 */
package app.edit2

import android.graphics.Bitmap
import android.graphics.Canvas
import app.image.ImageUtils

class BitmapBuffer{
    var baseBitmap: Bitmap? = null
    var resultBitmap: Bitmap? = null
    var canvas: Canvas? = null

    fun getCurrentBitmap(): Bitmap? {
        return if (ImageUtils.isValid(resultBitmap)) resultBitmap else baseBitmap
    }
    fun clear() {
        if (ImageUtils.isValid(baseBitmap)) baseBitmap?.recycle()
        if (ImageUtils.isValid(resultBitmap)) resultBitmap?.recycle()
        baseBitmap = null
        resultBitmap = null
        canvas = null
    }
}
