package app.graphics.overlay

import android.graphics.Bitmap
import app.geom.IntSize
import app.image.ImageUtils

/**
 * Creates an empty bitmap of the downscaled size of `originalSize`.
 *
 * ## Behavior Notes
 * The returned bitmap is allocated with the size from `computeDownscaledSize` and
 * `Bitmap.Config.ARGB_8888`; no bitmap data is copied or initialized here.
 *
 * @param originalSize source image size.
 * @return the allocated `Bitmap`.
 */
fun createScaledBitmap(originalSize: IntSize): Bitmap {
    val newSize: IntSize = computeDownscaledSize(originalSize)
    // Bitmap.createBitmap throws if a side is 0, which a very small source divided by the sample
    // size can produce.
    val outputBitmap: Bitmap = Bitmap.createBitmap(
        newSize.width,
        newSize.height,
        Bitmap.Config.ARGB_8888
    )
    return outputBitmap
}

/**
 * Calculates a smaller size for a 512x512 target, keeping the aspect ratio.
 *
 * ## Behavior Notes
 * Uses `ImageUtils.calculateInSampleSize` and divides width and height by the same sample size.
 *
 * @param sourceSize source image size.
 * @return the downscaled size.
 */
fun computeDownscaledSize(sourceSize: IntSize): IntSize {
    // Both sides are divided by the same sample size with integer truncation. With sample 4,
    // 2048x1536 becomes 512x384, and 1001 / 2 gives 500.
    val sampleSize = ImageUtils.calculateInSampleSize(512, 512, sourceSize.width, sourceSize.height)
    return IntSize(sourceSize.width / sampleSize, sourceSize.height / sampleSize)
}

/**
 * The bitmap helpers callers reach as BitmapUtils.x: validity and recycling (as in ImageUtils), the
 * downscaled mask bitmap and size above, and copies.
 */
object BitmapUtils {
    /** Non-null and not recycled. */
    @JvmStatic
    fun isValid(bitmap: Bitmap?): Boolean = ImageUtils.isValid(bitmap)

    @JvmStatic
    fun isAvailable(bitmap: Bitmap?): Boolean = ImageUtils.isValid(bitmap)

    @JvmStatic
    fun recycle(bitmap: Bitmap?) = ImageUtils.recycleBitmap(bitmap)

    @JvmStatic
    fun recycleBitmap(bitmap: Bitmap?) = ImageUtils.recycleBitmap(bitmap)

    @JvmStatic
    fun recycleBitmaps(vararg bitmaps: Bitmap?) = bitmaps.forEach { ImageUtils.recycleBitmap(it) }

    @JvmStatic
    fun getByteCount(bitmap: Bitmap?): Int = ImageUtils.getByteCount(bitmap)

    @JvmStatic
    fun getByteSize(bitmap: Bitmap?): Int = ImageUtils.getByteCount(bitmap)

    @JvmStatic
    fun isHardwareBitmap(bitmap: Bitmap?): Boolean =
        android.os.Build.VERSION.SDK_INT >= 26 && bitmap?.config == Bitmap.Config.HARDWARE

    @JvmStatic
    fun createScaledBitmap(size: IntSize): Bitmap = app.graphics.overlay.createScaledBitmap(size)

    @JvmStatic
    fun createEmpty(size: IntSize): Bitmap = app.graphics.overlay.createScaledBitmap(size)

    @JvmStatic
    fun computeDownscaledSize(size: IntSize): IntSize = app.graphics.overlay.computeDownscaledSize(size)

    @JvmStatic
    fun getScaledSize(size: IntSize): IntSize = app.graphics.overlay.computeDownscaledSize(size)

    /** A mutable ARGB_8888 copy, or null when there is nothing to copy. */
    @JvmStatic
    fun copy(bitmap: Bitmap?): Bitmap? =
        if (ImageUtils.isValid(bitmap)) bitmap!!.copy(Bitmap.Config.ARGB_8888, true) else null

    @JvmStatic
    fun copyBitmap(bitmap: Bitmap?): Bitmap? = copy(bitmap)
}
