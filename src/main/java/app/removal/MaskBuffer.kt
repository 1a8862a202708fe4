package app.removal

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import com.applovin.impl.sdk.CheckUtils
import com.jalralin.process.photographics.filter.remove.MaskData
import kotlin.math.ceil
import kotlin.math.floor

/**
 * Alpha mask built from [MaskData] entries. [applyMask] lowers the alpha of a bitmap
 * of the same size wherever the mask is set.
 */
class MaskBuffer(val width: Int, val height: Int, val maskPixels: IntArray) {

    /**
     * This buffer is shared by every applyMask call and holds the last pixels read.
     */
    val pixelBuffer = IntArray(width * height)

    /**
     * Reduces the alpha of each pixel of [bitmap] by the mask's alpha at that pixel.
     * Invalid bitmaps and bitmaps of another size are left unchanged.
     */
    fun applyMask(bitmap: Bitmap?) {
        if (!BitmapUtils.isValid(bitmap)) return
        // pixelBuffer and maskPixels hold width * height entries, so only a bitmap of exactly that
        // size can be processed.
        if (bitmap!!.width != width || bitmap.height != height) return
        val bitmapWidth = bitmap.width
        val bitmapHeight = bitmap.height
        val pixels = pixelBuffer
        bitmap.getPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight)
        for (index in pixels.indices) {
            val maskAlpha = Color.alpha(maskPixels[index])
            if (maskAlpha == 0) continue
            val pixelAlpha = Color.alpha(pixels[index])
            if (pixelAlpha == 0) continue
            // Integer math, so results round down. Mask 128 on pixel alpha 200 gives 127 * 200 /
            // 255 = 99. Mask 255 always gives 0.
            val alpha = (255 - maskAlpha) * pixelAlpha / 255
            // A result of 0 becomes fully transparent black, and the colour is dropped.
            pixels[index] = if (alpha == 0) 0 else Color.argb(alpha, Color.red(pixels[index]), Color.green(pixels[index]), Color.blue(pixels[index]))
        }
        bitmap.setPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
    }

    object BitmapUtils {
        @JvmStatic
        fun isValid(bitmap: Bitmap?): Boolean {
            return bitmap != null && !bitmap.isRecycled && bitmap.width > 0 && bitmap.height > 0
        }

        @JvmStatic
        fun recycleBitmap(bitmap: Bitmap?) {
            if (isValid(bitmap)) {
                bitmap!!.recycle()
            }
        }
    }

    companion object {

        // Builds a mask of maskWidth x maskHeight; class boxes are given in
        // srcWidth x srcHeight coordinates. Returns null when nothing visible is masked.
        @JvmStatic
        fun fromMasks(
            masks: List<MaskData>?,
            maskWidth: Int,
            maskHeight: Int,
            srcWidth: Int,
            srcHeight: Int,
        ): MaskBuffer? {
            // Missing masks or a non-positive size yield no buffer.
            if (masks == null || masks.isEmpty() || maskWidth <= 0 || maskHeight <= 0) {
                return null
            }
            val pixelCount = maskWidth * maskHeight

            // Eliminated masks go into their own buffer and are subtracted from the
            // visible one once both are filled.
            val visibleArgb = IntArray(pixelCount)
            val eliminatedArgb = IntArray(pixelCount)
            var hasVisible = false
            var hasEliminated = false
            for (mask in masks) {
                val target = if (mask.isEliminated) eliminatedArgb else visibleArgb

                // Paint from the mask file when it exists.
                var painted = false
                val maskPath = mask.maskPath
                // The file is tried only when CheckUtils.fileExists accepts the path. If it paints nothing, the
                // class box is used instead.
                if (!maskPath.isNullOrEmpty() && CheckUtils.fileExists(maskPath)) {
                    painted = paintMaskFile(maskPath, maskWidth, maskHeight, target)
                }

                // Otherwise fill the class box, scaled to the mask size.
                if (!painted) {
                    val classBox = mask.classBox
                    if (classBox != null && classBox.size >= 4 && srcWidth > 0 && srcHeight > 0) {
                        val maskW = maskWidth.toFloat()
                        val srcW = srcWidth.toFloat()
                        val maskH = maskHeight.toFloat()
                        val srcH = srcHeight.toFloat()
                        // Start edges use floor and end edges use ceil, so every mask pixel the
                        // box touches is covered. For example, x 10..21 from width 100 to width 50
                        // gives columns 5 until 11. All edges are clamped to the mask bounds.
                        val x1 = (floor(classBox[0].toFloat() * maskW / srcW).toInt()).coerceIn(0, maskWidth)
                        val y1 = (floor(classBox[1].toFloat() * maskH / srcH).toInt()).coerceIn(0, maskHeight)
                        val x2 = (ceil(classBox[2].toFloat() * maskW / srcW).toInt()).coerceIn(0, maskWidth)
                        val y2 = (ceil(classBox[3].toFloat() * maskH / srcH).toInt()).coerceIn(0, maskHeight)
                        // An empty or inverted box paints nothing, and the mask does not count as
                        // painted.
                        if (x2 > x1 && y2 > y1) {
                            for (y in y1 until y2) {
                                val rowStart = y * maskWidth
                                for (x in x1 until x2) {
                                    // Box pixels become full alpha and overwrite any partial value
                                    // painted earlier.
                                    target[rowStart + x] = Color.WHITE
                                }
                            }
                            painted = true
                        }
                    }
                }
                if (mask.isEliminated) {
                    hasEliminated = hasEliminated || painted
                } else {
                    hasVisible = hasVisible || painted
                }
            }

            // The subtraction applies only where both buffers have alpha. Eliminated alpha 255
            // clears the pixel.
            if (hasVisible && hasEliminated) {
                for (index in 0 until pixelCount) {
                    val visibleAlpha = Color.alpha(visibleArgb[index])
                    if (visibleAlpha == 0) continue
                    val eliminatedAlpha = Color.alpha(eliminatedArgb[index])
                    if (eliminatedAlpha == 0) continue
                    val subtracted = (255 - eliminatedAlpha) * visibleAlpha / 255
                    visibleArgb[index] = if (subtracted == 0) 0 else Color.argb(subtracted, 255, 255, 255)
                }
            }
            // When eliminated masks fully cancel the visible ones, no pixel is left, and null is
            // returned even though hasVisible is set.
            val hasOutput = hasVisible && visibleArgb.indices.any { Color.alpha(visibleArgb[it]) != 0 }
            return if (hasOutput) {
                MaskBuffer(maskWidth, maskHeight, visibleArgb)
            } else null
        }

        // Decodes the mask file, scales it to w x h and raises each target pixel's
        // alpha to the file's red value where that is higher.
        // Returns whether any pixel was changed.
        private fun paintMaskFile(path: String, w: Int, h: Int, target: IntArray): Boolean {
            val decoded = try {
                BitmapFactory.decodeFile(path)
            } catch (e: Throwable) {
                return false
            }
            if (!BitmapUtils.isValid(decoded)) {
                BitmapUtils.recycleBitmap(decoded)
                return false
            }
            val src: Bitmap = decoded!!
            val srcBitmap = try {
                // A file already at w x h is used as is, without a scaled copy.
                if (src.width == w && src.height == h) {
                    src
                } else {
                    Bitmap.createScaledBitmap(src, w, h, true)
                }
            } catch (t: Throwable) {
                BitmapUtils.recycleBitmap(src)
                return false
            }
            var painted = false
            try {
                if (!BitmapUtils.isValid(srcBitmap) || srcBitmap!!.width != w || srcBitmap.height != h) {
                    return false
                }
                val row = IntArray(w)
                for (y in 0 until h) {
                    srcBitmap.getPixels(row, 0, w, 0, y, w, 1)
                    for (x in 0 until w) {
                        val red = Color.red(row[x])
                        if (red == 0) continue
                        val index = y * w + x
                        // Overlapping masks keep the highest red value per pixel rather than
                        // adding up. Red is read as coverage, and the pixel is stored as white
                        // with that alpha.
                        if (red > Color.alpha(target[index])) {
                            target[index] = Color.argb(red, 255, 255, 255)
                            painted = true
                        }
                    }
                }
            } catch (t: Throwable) {
                return false
            } finally {
                // The scaled copy is recycled only when it is a separate object. The decoded
                // source is always recycled, including after the early return at the size check.
                if (srcBitmap !== src) {
                    BitmapUtils.recycleBitmap(srcBitmap)
                }
                BitmapUtils.recycleBitmap(src)
            }
            return painted
        }
    }
}
