package touch

import android.graphics.PointF

/**
 * The outline the user selected on the remove brush layer (a closed lasso, or a marquee's four
 * corners), in preview coordinates, with the preview size those coordinates belong to.
 */
class TouchPathData(points: List<PointF>, val width: Float, val height: Float) {
    /** Own copies, so later edits to the layer's points don't reach this data. */
    val points: List<PointF> = points.map { PointF(it.x, it.y) }

    fun copy(): TouchPathData = TouchPathData(points, width, height)
}
