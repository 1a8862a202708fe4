/*
 * Draws a pressureSize circle at the move point with strokePaint and one at the anchor with
 * linePaint, then a strokePaint line joining anchor and move point.
 */
package sollelia

import android.graphics.Canvas

class CircleLineDrawer(
    val owner: SolleLiaLine,
    val canvas:Canvas
) : Function1<Canvas, Unit> {
    override fun invoke(it: Canvas) {
        owner.apply {
            val cx = moveX
            val cy = moveY
            val radius = pressureSize
            val paint = strokePaint
            canvas.drawCircle(cx, cy, radius, paint)
            canvas.drawCircle(anchorX, anchorY, pressureSize, linePaint)
            canvas.drawLine(anchorX, anchorY,moveX, moveY, paint)
        }
    }
}
