/*
 * Places a handle on a circle of the given radius around a center point, at 45 degrees, or at 135
 * degrees when flipped, and hit-tests touches against that circle. The constructor copies the
 * center and computes the offset, but position stays at (0, 0) until updatePosition runs;
 * setCenter and setRadius recompute the offset and then the position.
 */
package selective

import android.graphics.Bitmap
import android.graphics.PointF
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

class AdjustPoint(flipped: Boolean, radius: Float, center: PointF) {
    var flipped = true
    @JvmField var radius = 0f
    val center = PointF(0f, 0f)
    @JvmField val position = PointF(0f, 0f)
    val offset = PointF(0f, 0f)
    var bitmap: Bitmap? = null

    init {
        this.flipped = flipped
        this.radius = radius
        this.center.set(center)
        updateOffset()
    }

    fun updatePosition() {
        val x = this.center.x + this.offset.x
        val y = this.center.y + this.offset.y
        this.position.set(x, y)
    }

    fun updateOffset() {
        if (this.flipped) {
            // With radius 100, flipped gives an offset of about (-70.7, 70.7) and unflipped about
            // (70.7, 70.7).
            val offsetX = cos(Math.toRadians(135.0)).toFloat() * this.radius
            val offsetY = sin(Math.toRadians(135.0)).toFloat() * this.radius
            this.offset.set(PointF(offsetX, offsetY))
        } else {
            val offsetX = cos(Math.toRadians(45.0)).toFloat() * this.radius
            val offsetY = sin(Math.toRadians(45.0)).toFloat() * this.radius
            this.offset.set(PointF(offsetX, offsetY))
        }
    }

    /**
     * Tests against the whole circle around center, boundary included, not against the handle
     * position.
     */
    fun containsPoint(px: Float, py: Float): Boolean {
        val radius = this.radius
        val dx = px - this.center.x
        val dy = py - this.center.y
        return radius >= sqrt(dx * dx + dy * dy)
    }

    fun setCenter(point: PointF) {
        if (this.center != point) {
            this.center.set(point)
            updateOffset()
            updatePosition()
        }
    }

    fun setRadius(radius: Float) {
        this.radius = radius
        updateOffset()
        updatePosition()
    }
}
