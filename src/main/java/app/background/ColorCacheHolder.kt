package app.background

import android.graphics.Bitmap
import androidx.core.graphics.toColorInt
import app.image.ImageUtils

/**
 * Singleton to store and manage shared bitmap and color resources
 */
class ColorCacheHolder private constructor() {
    /**
     * Never observed as 0 through getInstance, which sets colorAccent before the instance is
     * published.
     */
    var dominantColor: Int = 0

    /** The current accent colour (the dominant colour). */
    val accentColor: Int get() = dominantColor

    // Image bitmap caches
    var sourceBitmap: Bitmap? = null
    var blurredBitmap: Bitmap? = null
    var cachedBitmap: Bitmap? = null
    var previewBitmap: Bitmap? = null

    /**
     * Check if both source and blurred bitmaps are valid
     * @return true if both bitmaps are valid
     */
    fun hasBitmaps(): Boolean {
        return ImageUtils.isValid(sourceBitmap) &&
                ImageUtils.isValid(blurredBitmap)
    }

    // The default colours, as callers also read them through the instance.
    val colorWhite: Int get() = Companion.colorWhite
    val colorAccent: Int get() = Companion.colorAccent
    val colorTranslucent: Int get() = Companion.colorTranslucent

    companion object {

        // Default colors
        val colorWhite: Int = "#FFFFFF".toColorInt()
        val colorAccent: Int = "#F4655A".toColorInt()
        val colorTranslucent: Int = "#33FFFFFF".toColorInt()

        @Volatile
        @JvmField var instance: ColorCacheHolder? = null

        /**
         * Get singleton instance of ColorCacheHolder
         */
        fun getInstance(): ColorCacheHolder {
            // Double-checked locking: the unlocked read skips the lock once set, the second read
            // under the lock stops two threads both creating one, and @Volatile makes the
            // published instance visible.
            return instance ?: synchronized(this) {
                instance ?: ColorCacheHolder().apply {
                    // Initialize with the accent color
                    dominantColor = colorAccent
                }.also {
                    instance = it
                }
            }
        }
    }
}
