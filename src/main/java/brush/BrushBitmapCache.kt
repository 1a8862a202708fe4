/*
 * Keeps one full-canvas ARGB_8888 layer per brush mode and composites each stroke step's bitmap
 * onto that mode's layer. drawStep creates a layer lazily once canvasWidth and canvasHeight are
 * positive, and rebuilds it when the old one is recycled or has a different size. Eraser steps
 * remove pixels from the layer instead of painting. snapshot copies a layer's raw pixels out, and
 * clear recycles every layer.
 */
package brush

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import edit.EditPosition
import imaging.isValid
import imaging.recycleBitmap
import java.nio.ByteBuffer

class BrushBitmapCache {

    val lock = Any()
    val bitmaps = HashMap<String, Bitmap>()

    val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    var canvasWidth = 0
    var canvasHeight = 0

    fun drawStep(
        brushMode: String,
        step: BrushStrokeStep,
        stepBitmap: Bitmap?
    ): Boolean {
        // Returns false without drawing when the step bitmap is invalid or the canvas size is
        // still unset, for example 0×0.
        if (!stepBitmap.isValid() || canvasWidth <= 0 || canvasHeight <= 0) return false

        val existing = bitmaps[brushMode]
        val valid = existing?.takeIf {
            it.isValid() && it.width == canvasWidth && it.height == canvasHeight
        }

        // Replace a missing, recycled or wrongly sized layer with a cleared one
        val target = valid ?: run {
            existing.recycleBitmap()
            Bitmap.createBitmap(
                canvasWidth,
                canvasHeight,
                Bitmap.Config.ARGB_8888
            ).also {
                Canvas(it).drawColor(0, PorterDuff.Mode.CLEAR)
                bitmaps[brushMode] = it
            }
        }

        val canvas = Canvas(target)
        // DST_OUT lowers the layer's alpha wherever the step bitmap is opaque, so eraser steps cut
        // into the layer rather than paint on it.
        paint.xfermode = if (step.editType == EditPosition.ERASER) {
            eraserXfermode
        } else {
            null
        }
        canvas.drawBitmap(stepBitmap!!, 0f, 0f, paint)
        // The paint is shared across calls, so the mode is reset here to keep the next paint step
        // from erasing.
        paint.xfermode = null
        canvas.setBitmap(null)
        return true
    }

    fun clear() {
        bitmaps.values.forEach { it.recycleBitmap() }
        bitmaps.clear()
    }

    fun snapshot(brushMode: String): Snapshot? {
        val bitmap = bitmaps[brushMode]?.takeIf { it.isValid() } ?: return null

        // byteCount covers every row of the bitmap, so a 100×50 ARGB_8888 layer gives a 20000-byte
        // buffer.
        val buffer = ByteArray(bitmap.byteCount)
        bitmap.copyPixelsToBuffer(ByteBuffer.wrap(buffer))
        return Snapshot(bitmap.width, bitmap.height, buffer)
    }

    data class Snapshot(
        val width: Int,
        val height: Int,
        val bytes: ByteArray
    )

    companion object {
        val eraserXfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
    }
}
