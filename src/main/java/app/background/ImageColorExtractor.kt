/*
 * Loads a picture from a URI at about 200 pixels, derives an accent colour from its average hue,
 * and puts the results in the ColorCacheHolder singleton. The decoded bitmap is shared through
 * BitmapCache, while the holder gets a separate RGB_565 copy as sourceBitmap and a blurred version
 * of that copy as blurredBitmap. Each bitmap is recycled only when it is replaced. If decoding
 * fails or runs out of memory, the method returns and the holder keeps its previous colour and
 * bitmaps.
 */
package app.background

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import androidx.core.graphics.toColorInt
import app.cache.BitmapCache
import app.image.ImageUtils
import app.image.CacheFolderUtils
import com.jalralin.stackblur.StackBlur
import kotlin.math.max

object ImageColorExtractor {

    fun prepareBlurredBackground(context: Context, uriString: String) {
        val target = 200
        var source = try {
            var bitmap: Bitmap?
            val key = uriString + target + target
            val cachedDrawable =
                BitmapCache.getInstance().get(key)
            if (ImageUtils.isDrawableValid(cachedDrawable)) {
                bitmap = cachedDrawable!!.bitmap
            } else {
                val options = BitmapFactory.Options().apply {
                    inPreferredConfig = Bitmap.Config.ARGB_8888
                }
                val size = ImageUtils.getImageSize(context, uriString)
                val height = size?.height ?: 0
                val width = size?.width ?: 0
                // A missing or zero size means nothing is decoded, and the method returns at the
                // validity check below.
                if (width <= 0 || height <= 0) {
                    bitmap = null
                } else {
                    val imageUri = CacheFolderUtils.toUri(uriString)
                    options.inSampleSize = ImageUtils.calculateInSampleSize(target, target, width, height)
                    options.inJustDecodeBounds = false
                    bitmap = ImageUtils.decodeUriWithRetry(context, imageUri, options, 4)
                    if (bitmap != null) {
                        val drawable = BitmapDrawable(bitmap)
                        BitmapCache.getInstance().put(key, drawable)
                    }
                }
            }
            bitmap
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
            null
        }

        if (!ImageUtils.isValid(source)) return

        // 计算像素范围的主色调
        val h = source!!.height
        var sumBlue: Long = 0
        var sumGreen: Long = 0
        var sumRed: Long = 0
        var numPixels: Long = 0

        // Reads one row at a time into a buffer as wide as the bitmap, and adds the channels into
        // Long sums so large images cannot overflow them.
        for (y in 0..<h) {
            val w = source.width
            val pixels = IntArray(w)
            source.getPixels(pixels, 0, source.width, 0, y, source.width, 1)
            for (x in 0..<w) {
                val pixel = pixels[x]
                ++numPixels
                // Takes the red, green and blue bytes of each packed ARGB pixel and ignores alpha.
                sumRed += (pixel shr 16 and 0xFF)
                sumGreen += (pixel shr 8 and 0xFF)
                sumBlue += (pixel and 0xFF)
            }
        }
        // Integer averages: two pixels with red 16 and 48 give (16+48)/2 = 32.
        val avgRed = (sumRed / numPixels).toInt()
        val avgGreen = (sumGreen / numPixels).toInt()
        val avgBlue = (sumBlue / numPixels).toInt()
        val hsv = FloatArray(3)
        Color.RGBToHSV(avgRed, avgGreen, avgBlue, hsv)
        val hf = hsv[0]

        // The hue bands are half-open, so a hue of exactly 25 falls into the second band. The else
        // branch catches any hue outside 0 to 360.
        var dominantColor: Int = when {
            hf >= 0 && hf < 25 -> "#FF535D".toColorInt()
            hf >= 25 && hf < 34 -> "#FF9C5D".toColorInt()
            hf >= 34 && hf < 65 -> "#FFD454".toColorInt()
            hf >= 65 && hf < 92 -> "#B5FA60".toColorInt()
            hf >= 92 && hf < 134 -> "#61FA60".toColorInt()
            hf >= 134 && hf < 172 -> "#4BF1AE".toColorInt()
            hf >= 172 && hf < 201 -> "#01F0FF".toColorInt()
            hf >= 201 && hf < 255 -> "#13C4FF".toColorInt()
            hf >= 255 && hf < 280 -> "#A4A4FF".toColorInt()
            hf >= 280 && hf < 312 -> "#EA63FF".toColorInt()
            hf >= 312 && hf < 360 -> "#FF4F78".toColorInt()
            else -> "#FF535D".toColorInt()
        }

        ColorCacheHolder.getInstance().dominantColor = dominantColor

        // The crop keeps the full width and height, so the copy has the same size but uses the
        // 16-bit RGB_565 config.
        val copy = ImageUtils.centerCrop(
            source,
            source.width,
            source.height, Bitmap.Config.RGB_565
        )
        // The source stays in the bitmap cache, so it is not recycled; the holder gets the copy.

        val holder = ColorCacheHolder.getInstance()
        source = copy!!
        // Recycles the previous copy before replacing it, because the holder is the only owner of
        // it.
        if (ImageUtils.isValid(holder.sourceBitmap)) {
            ImageUtils.recycleBitmap(holder.sourceBitmap)
        }
        holder.sourceBitmap = source


        // 通过算法模糊图片
        val stackBlur = StackBlur(source)
        // The radius is half the longer side, so a 200x150 copy is blurred with radius 100.
        var blurred = stackBlur.blur(max(source.width, source.height) / 2.0f)
        if (ImageUtils.isValid(holder.blurredBitmap)) {
            ImageUtils.recycleBitmap(holder.blurredBitmap)
        }
        holder.blurredBitmap = blurred!!


    }


}
