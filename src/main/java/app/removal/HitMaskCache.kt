package app.removal

import android.graphics.Bitmap
import android.graphics.Color

/**
 * Hit masks of the passer-by mask files, by mask path, so a tap can be tested against a person
 * without decoding the file again. Callers lock on the cache while they fill it.
 */
class HitMaskCache {
    val masks = HashMap<String, HitMask>()

    fun clear() {
        synchronized(this) { masks.clear() }
    }

    /** Which pixels of a mask image (at its own size) lie inside the mask. */
    class HitMask(val width: Int, val height: Int, val hits: BooleanArray) {
        /** Whether the point, given in this mask's pixels, is inside the mask. */
        fun contains(x: Int, y: Int): Boolean =
            x in 0 until width && y in 0 until height && hits[y * width + x]
    }

    companion object {
        /**
         * A pixel is a hit when it is not transparent and is bright (mask files are white on black
         * or on transparent).
         */
        @JvmStatic
        fun createHitMask(bitmap: Bitmap): HitMask {
            val w = bitmap.width
            val h = bitmap.height
            val pixels = IntArray(w * h)
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h)
            val hits = BooleanArray(pixels.size) { i ->
                val p = pixels[i]
                Color.alpha(p) > 0 && (Color.red(p) + Color.green(p) + Color.blue(p)) / 3 > 127
            }
            return HitMask(w, h, hits)
        }
    }
}
