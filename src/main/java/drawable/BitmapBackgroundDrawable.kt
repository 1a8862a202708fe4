/*
 * Paints a bitmap stretched to fill the drawable's bounds and clipped to a rounded rectangle. The
 * bitmap is drawn through a clamped BitmapShader. Each draw rebuilds the shader's local matrix and
 * the rounded path from the current bounds and the stored radii, so a change of bounds needs no
 * extra call. Alpha and colour filter are set on the same paint.
 */
package drawable

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable

/**
 * Draws a bitmap stretched over the bounds, with rounded corners (0 until setCornerRadii).
 */
class BitmapBackgroundDrawable(val bitmap: Bitmap) : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG).apply {
        shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
    }
    /**
     * Holds an x and a y radius for each corner, in Path.addRoundRect order; setCornerRadii gives
     * both the same value, so each corner is circular.
     */
    private val radii = FloatArray(8)
    private val path = Path()
    private val rect = RectF()
    private val matrix = Matrix()

    /** Top-left, top-right, bottom-right, bottom-left radius in pixels. */
    fun setCornerRadii(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float) {
        radii[0] = topLeft; radii[1] = topLeft
        radii[2] = topRight; radii[3] = topRight
        radii[4] = bottomRight; radii[5] = bottomRight
        radii[6] = bottomLeft; radii[7] = bottomLeft
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        val b = bounds
        // A recycled bitmap cannot be drawn, so nothing is painted.
        if (b.isEmpty || bitmap.isRecycled) return
        rect.set(b)
        // Scales each axis on its own, so the aspect ratio is not kept: a 100x50 bitmap in 200x200
        // bounds at (10, 20) scales by 2 and 4, then moves to (10, 20).
        matrix.setScale(b.width().toFloat() / bitmap.width, b.height().toFloat() / bitmap.height)
        matrix.postTranslate(b.left.toFloat(), b.top.toFloat())
        paint.shader.setLocalMatrix(matrix)
        path.reset()
        path.addRoundRect(rect, radii, Path.Direction.CW)
        canvas.drawPath(path, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun getIntrinsicWidth(): Int = bitmap.width

    override fun getIntrinsicHeight(): Int = bitmap.height
}
