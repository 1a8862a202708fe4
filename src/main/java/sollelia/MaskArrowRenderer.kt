/*
 * Draws the scope overlay for an enabled SolleLiaHip target. It clears the whole canvas, clips to
 * the target's clip rect and rotates about the target's center. It then strokes a horizontal line
 * between two outward-bowing bracket curves and centers the adjust bitmap on the lower end of the
 * right curve. Every dimension is read from the target on each call, and the target's maskPath is
 * reused as scratch for both curves.
 */
package sollelia

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.RectF
import android.util.Log
import app.model2.Drawer

class MaskArrowRenderer(
    val target : SolleLiaHip) : Drawer {

    override fun draw(canvas: Canvas) {
        val container = target
        val visible = container.enabled
        val clipPath = container.maskPath
        val stroke = container.strokePaint
        if (!visible) return

        val halfWidth = container.centerX
        val midY = container.centerY
        val degree = container.rotation
        val lineHalf = container.handleSize
        val loopHalfHeight = container.scopeHeight / 10
        val radius = container.scopeRadius
        val halfHeight = container.scopeHalfHeight
        val loopReach = container.handleOffset

        // Each bracket sits in a strip handleOffset wide just inside the circle edge; e.g. centerX
        // 500, scopeRadius 200 and handleOffset 40 give strips 300..340 and 660..700, both sharing
        // top and bottom.
        val leftLoop = halfWidth - radius
        val top = midY - halfHeight
        val bottom = midY + halfHeight
        val leftRegion = RectF(leftLoop, top, leftLoop + loopReach, bottom)

        val rightLoop = halfWidth + radius
        val rightRegion = RectF(rightLoop - loopReach, top, rightLoop, bottom)

        // The clear runs before any clip is set, so it wipes the whole canvas.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

        canvas.save()
        val clipRect = container.clipRect
        // The returned count is the level before this second save, so restoring to one less undoes
        // both saves.
        val containerCount =   canvas.save()
        canvas.clipRect(clipRect)

        try {
            canvas.rotate(degree, halfWidth, midY)

            canvas.drawLine(halfWidth - lineHalf, midY, halfWidth + lineHalf, midY, stroke)

            // Left bracket curve
            clipPath.reset()
            // Starts at the strip's inner top corner, with both control points on the outer edge
            // loopHalfHeight above and below midY, so the curve bows outward.
            clipPath.moveTo(leftRegion.right, leftRegion.top)
            clipPath.cubicTo(
                    leftRegion.left,
                    midY - loopHalfHeight,
                    leftRegion.left,
                    midY + loopHalfHeight,
                    leftRegion.right,
                    leftRegion.bottom
            )
            canvas.drawPath(clipPath, stroke)

            // Right bracket curve
            clipPath.reset()
            clipPath.moveTo(rightRegion.left, rightRegion.top)
            clipPath.cubicTo(
                    rightRegion.right,
                    midY - loopHalfHeight,
                    rightRegion.right,
                    midY + loopHalfHeight,
                    rightRegion.left,
                    leftRegion.bottom
            )
            canvas.drawPath(clipPath, stroke)

            // Centers the bitmap on the right curve's end point.
            val drawX = rightRegion.left - container.adjustBitmap.getWidth() / 2f
            val drawY = rightRegion.bottom - container.adjustBitmap.getHeight() / 2f
            canvas.drawBitmap(container.adjustBitmap, drawX, drawY, container.fillPaint)

        } catch (e: Throwable) {
            Log.e("MaskArrowRenderer", "Failed to draw scope", e)
        } finally {
            canvas.restoreToCount(containerCount - 1)
        }
    }
}
