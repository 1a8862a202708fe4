/*
 * Holds the mutable geometry of the relight handle: base rects and size in unscaled coordinates,
 * their scaled counterparts in view space, the handle and drag points, and the outer and anchor
 * ellipses. mapRect converts a rect into view space, and clampPointToEllipse keeps the handle
 * inside the outer ellipse.
 */
package app.velsator

import android.graphics.PointF
import android.graphics.RectF
import app.ui.view.DimensionUtils
import kotlin.math.sqrt

class RelightState {

    val baseRects = RotationLayer()
    val baseSize = RelightSize()

    val scaledRects = RotationLayer()
    val scaledSize = RelightSize()

    val previewRect = PreviewRectHolder()

    val handlePoint = PointF()
    val startPoint = PointF()
    val endPoint = PointF()

    var radius: Float = 0f

    var spacing: Float = 0f

    var centerX: Float = 0f
    var centerY: Float = 0f
    var radiusX: Float = 0f
    var radiusY: Float = 0f

    var anchorX: Float = 0f
    var anchorY: Float = 0f
    var anchorRadiusX: Float = 0f
    var anchorRadiusY: Float = 0f

    val minSize = DimensionUtils.dpToPixels(18f)

    val pointBuffer = FloatArray(2)
    val pointBuffer2 = FloatArray(2)
    val rectBuffer = FloatArray(4)
    val rectBuffer2 = FloatArray(4)

    fun hasRadius(): Boolean {
        return radiusX > 0f && radiusY > 0f
    }

    fun clampPointToEllipse() {
        if (!hasRadius()) return
        val dx = handlePoint.x - centerX
        val dy = handlePoint.y - centerY
        // This is the point's normalized ellipse distance; above 1 the offset is divided by it, so
        // dx 200, dy 0 and radiusX 100 give 2, which moves the handle to centerX + 100 on the
        // edge.
        val value = sqrt((dx / radiusX) * (dx / radiusX) + (dy / radiusY) * (dy / radiusY))
        if (value > 1f) {
            handlePoint.x = centerX + dx / value
            handlePoint.y = centerY + dy / value
        }
    }

    companion object {
        fun mapRect(bounds: RectF, scale: Float, source: RectF, target: RectF) {
            // For example, bounds left 50, scale 0.5 and source left 100 give a target left of
            // 100.
            val left = bounds.left + source.left * scale
            val top = bounds.top + source.top * scale
            val right = bounds.left + source.right * scale
            val bottom = bounds.top + source.bottom * scale
            target.set(left, top, right, bottom)
        }
    }

}
