/*
 * Allocates an ARGB_8888 bitmap whose size is the input size divided by the sample factor that
 * ImageUtils.calculateInSampleSize picks for a 1080-pixel limit on both sides.
 */
package app.graphics.overlay

import android.graphics.Bitmap
import app.geom.IntSize
import app.image.ImageUtils

object BitmapUtils2 {
    fun createBitmap2(size: IntSize): Bitmap {
        val imageSize = computeThumbnailSize(size)
        return Bitmap.createBitmap(imageSize.width, imageSize.height, Bitmap.Config.ARGB_8888)
    }

    fun computeThumbnailSize(size: IntSize): IntSize {
            val thumbnailLimitPx = 1080
            val sample = ImageUtils.calculateInSampleSize(
                maxWidth = thumbnailLimitPx,
                maxHeight = thumbnailLimitPx,
                width = size.width,
                height = size.height,
            )
            // Integer division truncates, e.g. 1001x2000 with a sample of 2 gives 500x1000.
            val width = size.width / sample
            val height = size.height / sample
            return IntSize(
                width = width,
                height = height,
            )
        }
}
