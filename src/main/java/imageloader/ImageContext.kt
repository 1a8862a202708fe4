package imageloader

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import app.adjust2.CurvesToolValue2
import kotlin.math.roundToInt

/**
 * Tone curves for thumbnails, applied on the CPU: each channel goes through its own curve, then
 * through the composite (luminance) curve. Points are on a 0..1 scale and joined by straight
 * segments.
 */
class ImageContext(val context: Context) {
    private var redTable = identity()
    private var greenTable = identity()
    private var blueTable = identity()
    private var compositeTable = identity()

    fun setCurves(curves: CurvesToolValue2) {
        compositeTable = table(curves.luminanceCurve.points)
        redTable = table(curves.redCurve.points)
        greenTable = table(curves.greenCurve.points)
        blueTable = table(curves.blueCurve.points)
    }

    /** A new ARGB_8888 bitmap with the curves applied; the source is left as it is. */
    fun apply(source: Bitmap): Bitmap {
        val width = source.width
        val height = source.height
        val pixels = IntArray(width * height)
        source.getPixels(pixels, 0, width, 0, 0, width, height)
        for (i in pixels.indices) {
            val c = pixels[i]
            val r = compositeTable[redTable[(c shr 16) and 0xFF]]
            val g = compositeTable[greenTable[(c shr 8) and 0xFF]]
            val b = compositeTable[blueTable[c and 0xFF]]
            pixels[i] = (c and -0x1000000) or (r shl 16) or (g shl 8) or b
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }

    private fun identity() = IntArray(256) { it }

    private fun table(points: Array<PointF>?): IntArray {
        val sorted = points?.filterNotNull()?.sortedBy { it.x }
        if (sorted.isNullOrEmpty()) return identity()
        return IntArray(256) { i ->
            val x = i / 255f
            val y = when {
                x <= sorted.first().x -> sorted.first().y
                x >= sorted.last().x -> sorted.last().y
                else -> {
                    val end = sorted.indexOfFirst { it.x >= x }
                    val p0 = sorted[end - 1]
                    val p1 = sorted[end]
                    val span = p1.x - p0.x
                    if (span <= 0f) p1.y else p0.y + (p1.y - p0.y) * (x - p0.x) / span
                }
            }
            (y.coerceIn(0f, 1f) * 255f).roundToInt()
        }
    }
}
