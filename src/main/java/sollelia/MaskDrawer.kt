/*
 * Draws the owner's selection band on a cleared canvas. When a Main or ScopeSingle gesture has
 * moved the band, a fill goes between scopeRect top and bottom. The two boundary lines run across
 * the container width, and the mask bitmap sits on each line as a handle. Nothing is drawn when
 * the owner is disabled or its mask bitmap is invalid.
 */
package sollelia

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.RectF
import app.image.ImageUtils
import app.model2.Drawer

class MaskDrawer(val owner: TallSolleLia) : Drawer {

    override fun draw(canvas: Canvas) {
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        canvas.save()

        var displayRect: RectF

        // 这里使用的paint，都是对象的成员
        val enabled = owner.enabled
        val paint = owner.strokePaint6
        val previewRect = owner.previewRect
        val paint2 = owner.strokePaint

        if (!enabled || !ImageUtils.isValid(owner.maskBitmap)) {
            return
        }

        displayRect = owner.displayRect
        val h0 = canvas.save()
        canvas.clipRect(displayRect)

        // Any exception thrown while drawing is swallowed, and restoreToCount(h0) below still
        // removes the clip.
        try {
            val left: Float
            val top: Float

            val showFill =
                ((owner.state == TouchEffectState.Main) or
                        (owner.state == TouchEffectState.ScopeSingle)) and owner.wasScaled
            val right = owner.containerSize.width.toFloat()
            val bottom = owner.scopeRect.top
            val top1 = owner.scopeRect.bottom
            if (showFill) {
                canvas.drawRect(0f, bottom, right, top1, owner.fillPaint)
            }
            canvas.drawLine(0f, bottom, right, bottom, paint2)
            canvas.drawLine(0f, top1, right, top1, paint2)

            val left3 = owner.maskBitmap!!
            val left2 = previewRect.centerX()
            val radius = owner.handleRadius
            // Offsetting by handleRadius on both axes centers a bitmap of 2 * handleRadius on
            // previewRect's horizontal center and on the line. For example, centerX 540, radius 36
            // and a line at 300 put the bitmap's corner at 504, 264.
            left = left2 - radius
            top = bottom - radius

            canvas.drawBitmap(left3, left, top, paint)
            val left1 = previewRect.centerX()
            val radius1 = owner.handleRadius
            val myLeft = left1 - radius1
            val myTop = top1 - radius1

            canvas.drawBitmap(owner.maskBitmap!!, myLeft, myTop, paint)
            canvas.restore()
        } catch (e: Throwable) {
        }

        canvas.restoreToCount(h0)
    }
}
