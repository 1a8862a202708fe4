/*
 * Draws the owner's adjust control when visible: it clears the canvas, clips to the owner's mapped
 * preview rect, strokes the circle and places the adjust bitmap on its rim at the arrow angle.
 */
package sollelia

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PointF
import android.graphics.PorterDuff
import kotlin.math.cos
import kotlin.math.sin
import app.model2.Drawer

class AdjustButtonDrawer(
    val owner: SolleLiaCircleWithArrow
) : Drawer {
    override fun draw(canvas: Canvas) {
        this.owner.apply {
            if (visible) {
                val cx = centerX
                val cy = centerY
                val radius = radius
                val arrowAngle = arrowAngleDegrees
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                canvas.save()
                val clipBounds = mappedPreviewRect
                val layerCount = canvas.save()
                canvas.clipRect(clipBounds)
                try {
                    canvas.drawCircle(cx, cy, radius, strokePaint)
                    // At 0 degrees the bitmap sits radius pixels right of the center, at 90
                    // degrees radius pixels below it.
                    val offset = PointF(
                        cos(Math.toRadians(arrowAngle.toDouble())).toFloat() * radius,
                        sin(Math.toRadians(arrowAngle.toDouble())).toFloat() * radius
                    )
                    canvas.drawBitmap(adjustButtonBitmap, (cx + offset.x) - adjustButtonBitmap.width / 2f,
                        (cy + offset.y) - adjustButtonBitmap.width / 2f,
                        strokePaint3)
                } catch (e: Throwable) {
                    // Drawing failures are ignored
                }
                // save() returns the count before saving, so layerCount - 1 is the count before
                // the first save and both saves are undone.
                canvas.restoreToCount(layerCount - 1)
            }
        }
    }
}
