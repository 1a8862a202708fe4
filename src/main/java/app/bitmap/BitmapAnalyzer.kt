package app.bitmap

import android.graphics.Bitmap

/**
 * Pixel checks made before a bitmap is saved.
 */
class BitmapAnalyzer {

    /** True when every pixel is black (RGB 0), e.g. a failed GL read-back. Read row by row. */
    fun isBlack(bitmap: Bitmap): Boolean {
        val row = IntArray(bitmap.width)
        for (y in 0 until bitmap.height) {
            bitmap.getPixels(row, 0, bitmap.width, 0, y, bitmap.width, 1)
            for (pixel in row) {
                if (pixel and 0xFFFFFF != 0) return false
            }
        }
        return true
    }

    /** PNG keeps transparency: true when the bitmap has any pixel that is not fully opaque. */
    fun isSaveAsPng(bitmap: Bitmap): Boolean {
        if (!bitmap.hasAlpha()) return false
        val row = IntArray(bitmap.width)
        for (y in 0 until bitmap.height) {
            bitmap.getPixels(row, 0, bitmap.width, 0, y, bitmap.width, 1)
            for (pixel in row) {
                if (pixel ushr 24 != 0xFF) return true
            }
        }
        return false
    }
}
