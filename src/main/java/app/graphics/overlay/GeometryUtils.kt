package app.graphics.overlay

import android.graphics.PointF
import android.graphics.RectF
import selective.DeleteDirection
import kotlin.math.sqrt

object GeometryUtils {
    /**
     * 1/√2 ≈ 0.7071, so a diagonal step of (0.7071, 0.7071) has length 1, the same as an axis
     * step.
     */
    @JvmField
    val INV_SQRT2: Float = 1.0f / sqrt(2.0f)

    /** Centres of a 9x9 grid of cells in normalized [-1, 1] coordinates. */
    @JvmField
    val SAMPLE_POINTS: Array<FloatArray> = Array(81) { i ->
        val x = ((i % 9) + 0.5f) / 9f * 2.0f - 1.0f
        // Row-major with x varying fastest. Cell 0 is at -0.889 and cell 4 is at 0, e.g. (4 + 0.5)
        // / 9 * 2 - 1 = 0.
        val y = ((i / 9) + 0.5f) / 9f * 2.0f - 1.0f
        floatArrayOf(x, y)
    }

    /**
     * Returns the point at `distance` from cx, cy in the given direction.
     * Diagonal directions use unit-length vectors.
     *
     * ## Participants
     * - `DeleteDirection` — p3: direction to apply offset
     */
    fun pointAtDirection(cx: Float, cy: Float, distance: Float, direction: DeleteDirection): PointF {
        val sqrt2Inv = INV_SQRT2
        // TOP gives negative y and BOTTOM positive y (screen coordinates). The when is
        // exhaustive, so a new direction will not compile until it is mapped here.
        val delta = when (direction) {
            DeleteDirection.RIGHT -> Pair(1.0f, 0.0f)
            DeleteDirection.RIGHT_TOP -> Pair(sqrt2Inv, -sqrt2Inv)
            DeleteDirection.TOP -> Pair(0.0f, -1.0f)
            DeleteDirection.LEFT_TOP -> Pair(-sqrt2Inv, -sqrt2Inv)
            DeleteDirection.LEFT -> Pair(-1.0f, 0.0f)
            DeleteDirection.LEFT_BOTTOM -> Pair(-sqrt2Inv, sqrt2Inv)
            DeleteDirection.BOTTOM -> Pair(0.0f, 1.0f)
            DeleteDirection.RIGHT_BOTTOM -> Pair(sqrt2Inv, sqrt2Inv)
        }
        // Example: centre (10, 10), distance 4, RIGHT_BOTTOM gives (12.83, 12.83).
        return PointF(cx + delta.first * distance, cy + delta.second * distance)
    }

    /**
     * Fills `out` with an offset point based on a direction.
     *
     * ## Participants
     * - `cx` — p0: center x coordinate
     * - `cy` — p1: center y coordinate
     * - `distance` — p2: scalar distance applied to direction vectors
     * - `DeleteDirection` — p3: direction to apply offset
     * - `out` — p4: offset destination buffer
     */
    fun fillDirectionOffset(cx: Float, cy: Float, distance: Float, direction: DeleteDirection, out: FloatArray) {
        val sqrt2Inv = INV_SQRT2
        // cx and cy are copied in before out is written, so out may be the same array the centre
        // was read from.
        when (direction) {
            DeleteDirection.RIGHT -> {
                out[0] = cx + distance
                out[1] = cy
            }
            DeleteDirection.RIGHT_TOP -> {
                out[0] = cx + distance * sqrt2Inv
                out[1] = cy - distance * sqrt2Inv
            }
            DeleteDirection.TOP -> {
                out[0] = cx
                out[1] = cy - distance
            }
            DeleteDirection.LEFT_TOP -> {
                out[0] = cx - distance * sqrt2Inv
                out[1] = cy - distance * sqrt2Inv
            }
            DeleteDirection.LEFT -> {
                out[0] = cx - distance
                out[1] = cy
            }
            DeleteDirection.LEFT_BOTTOM -> {
                out[0] = cx - distance * sqrt2Inv
                out[1] = cy + distance * sqrt2Inv
            }
            DeleteDirection.BOTTOM -> {
                out[0] = cx
                out[1] = cy + distance
            }
            DeleteDirection.RIGHT_BOTTOM -> {
                out[0] = cx + distance * sqrt2Inv
                out[1] = cy + distance * sqrt2Inv
            }
        }
    }

    /**
     * Checks if a point lies strictly within a circle.
     *
     * ## Participants
     * - `px` — p0: point x coordinate in pixels
     * - `py` — p1: point y coordinate in pixels
     * - `cx` — p2: circle center x in pixels
     * - `cy` — p3: circle center y in pixels
     * - `radius` — p4: circle radius in pixels
     */
    fun isInCircle(px: Float, py: Float, cx: Float, cy: Float, radius: Float): Boolean {
        // Despite the name, this holds the radius itself; it is squared below.
        val radiusSq = radius + 0.0f
        val dx = px - cx
        val dy = py - cy
        // The strict < puts points exactly on the circle outside it.
        return dy * dy + dx * dx < radiusSq * radiusSq
    }

    /**
     * Checks whether a circle intersects an axis-aligned rectangle.
     *
     * ## Participants
     * - `radius` — p0: circle radius in pixels
     * - `center` — p1: circle center point
     * - `rect` — p2: rectangle to test
     */
    fun isCircleIntersectingRect(radius: Float, center: PointF, rect: RectF): Boolean {
        // coerceIn throws if left > right or top > bottom, so rect must be sorted. This finds the
        // rect point closest to the centre; a centre inside the rect gives distance 0.
        val clampedX = center.x.coerceIn(rect.left, rect.right)
        val clampedY = center.y.coerceIn(rect.top, rect.bottom)
        val dx = center.x - clampedX
        val dy = center.y - clampedY
        // The <= counts a circle that only touches the rect as intersecting.
        return dy * dy + dx * dx <= radius * radius
    }

    data class CircleAvailabilityRatios(
        @JvmField val first: Float,
        @JvmField val second: Float
    )
}
