package ratio

import android.content.Context
import app.image.ImageUtils

/** Aspect ratios of background images. */
object ImageRatioUtils {
    /**
     * Width over height of the image at [path] as displayed (EXIF rotation applied); -1 when
     * [type] is not an image background (2) or the file cannot be read.
     */
    @JvmStatic
    fun getImageRatio(context: Context, type: Int, path: String?): Float {
        if (type != 2 || path.isNullOrEmpty()) return -1f
        val size = ImageUtils.getImageSize(context, path) ?: return -1f
        if (size.width <= 0 || size.height <= 0) return -1f
        return size.width.toFloat() / size.height
    }
}
