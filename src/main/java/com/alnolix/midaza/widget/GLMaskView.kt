package com.alnolix.midaza.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import app.geom.IntSize

/**
 * Shows a mask bitmap over the canvas: the bitmap is drawn into the image's rect (originalRect)
 * inside a container of containerSize, both in canvas pixels.
 */
class GLMaskView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    private var bitmap: Bitmap? = null
    private var containerSize: IntSize? = null
    private val originalRect = RectF()
    private val drawRect = RectF()

    fun setContainerSize(size: IntSize) {
        containerSize = size
        invalidate()
    }

    fun setOriginalRect(rect: RectF) {
        originalRect.set(rect)
        invalidate()
    }

    fun setBitmap(bitmap: Bitmap) {
        this.bitmap = bitmap
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bmp = bitmap ?: return
        if (bmp.isRecycled) return
        val size = containerSize
        // Scales the image rect from container pixels to this view's pixels.
        val sx = if (size != null && size.width > 0) width.toFloat() / size.width else 1f
        val sy = if (size != null && size.height > 0) height.toFloat() / size.height else 1f
        if (originalRect.isEmpty) {
            drawRect.set(0f, 0f, width.toFloat(), height.toFloat())
        } else {
            drawRect.set(originalRect.left * sx, originalRect.top * sy, originalRect.right * sx, originalRect.bottom * sy)
        }
        canvas.drawBitmap(bmp, null, drawRect, paint)
    }
}
