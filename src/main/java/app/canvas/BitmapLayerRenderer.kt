/*
 * Stamps one bitmap onto a held canvas once per brush point, scaled into a square centred on the
 * point; without a canvas nothing is drawn, and the canvas can be wiped to transparent.
 */
package app.canvas

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.RectF
import brush.BrushPoint

class BitmapLayerRenderer {
    // Mutable properties.
    var bitmap: Bitmap? = null
    var canvas: Canvas? = null

    // Paint used to draw the bitmap at each point.
    val paint = Paint(Paint.FILTER_BITMAP_FLAG or Paint.ANTI_ALIAS_FLAG)

    fun clearCanvas() {
        canvas?.drawColor(0, PorterDuff.Mode.CLEAR)
    }

    fun drawItems(items: List<BrushPoint>, bitmap: Bitmap) {
        val bitmapScope = canvas ?: return

        for (value in items) {
            // Radius is raised to at least 1, so a point at (10, 10) with radius 0.3 draws into
            // the square from 9 to 11 on each axis.
            val r = if (value.radius < 1.0f) 1.0f else value.radius
            // Xfermode and shader are reset before every stamp so each draw uses plain source-over
            // blending.
            paint.xfermode = null
            paint.shader = null

            val x = value.x
            val y = value.y
            val dst = RectF(x - r, y - r, x + r, y + r)

            bitmapScope.drawBitmap(bitmap, null, dst, paint)
        }
    }
}
