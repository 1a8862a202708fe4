/*
 * Hit tests apply the inverse matrix from shared ContainerMatrixState and then offset by this
 * instance's own previewRect, which callers must fill in beforehand.
 */
package app.canvas

import android.graphics.PointF
import android.graphics.RectF
import app.container.ContainerMatrixState

/**
 * Maps touch points into preview coordinates and tests whether they hit the preview.
 */
class TouchHitTester {
    val previewRect = RectF()
    var imageWidth: Int = 0
    var imageHeight: Int = 0

    fun containsPoint(x: Float, y: Float): Boolean {
        val mapped = mapToPreview(x, y)
        // Bounds are inclusive: a point mapping to exactly (width, height) counts as a hit.
        return mapped.x >= 0 && mapped.y >= 0 && mapped.x <= previewRect.width() &&
            mapped.y <= previewRect.height()
    }

    fun mapToPreview(x: Float, y: Float): PointF {
        val previewRect = ContainerMatrixState.previewRect
        val invertMatrix = ContainerMatrixState.invertMatrix
        val destRect = this.previewRect

        val pts = FloatArray(2)
        invertMatrix.mapPoints(pts, floatArrayOf(x, y))
        // Example: a touch inverse-mapped to (120, 80) with previewRect left 20 and top 30 yields
        // (100, 50).
        val adjustX = pts[0] - destRect.left
        val adjustY = pts[1] - destRect.top
        return PointF(adjustX, adjustY)
    }
}
