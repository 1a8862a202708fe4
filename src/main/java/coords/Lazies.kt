package coords

import android.graphics.PointF
import app.container.ContainerMatrixState
import app.editor.TouchUtils

/**
 * Moves points between the touch view and the preview: the view shows the preview through the
 * container matrix, with the preview rect's top-left as the preview origin.
 */
object Lazies {

    /** A view (touch) point in preview-local coordinates. */
    @JvmStatic
    fun toDstPoint(x: Float, y: Float): PointF {
        val rect = ContainerMatrixState.previewRect ?: return PointF(x, y)
        return TouchUtils.mapToPreview(x, y, rect, ContainerMatrixState.invertMatrix)
    }

    /** A preview-local point where it shows in the view. */
    @JvmStatic
    fun toViewPoint(x: Float, y: Float): PointF {
        val rect = ContainerMatrixState.previewRect
        val pts = floatArrayOf(x + (rect?.left ?: 0f), y + (rect?.top ?: 0f))
        ContainerMatrixState.rectMatrix.mapPoints(pts)
        return PointF(pts[0], pts[1])
    }

    /** Same as [toViewPoint]: where an item corner is drawn on the view. */
    @JvmStatic
    fun point(x: Float, y: Float): PointF = toViewPoint(x, y)
}
