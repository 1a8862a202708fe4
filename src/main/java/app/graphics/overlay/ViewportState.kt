/*
 * Maps selective-adjust items into container coordinates: a normalized point is first scaled into
 * previewRect, then transformed by a Matrix the caller supplies. create builds the state from a
 * preview rect, container size and Scene. Corners, the outline path and item radius all go through
 * the same matrix, and containsPoint hit-tests against the container bounds plus a polygon such as
 * the mapped corners.
 */
package app.graphics.overlay

import android.graphics.Matrix
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import app.geom.IntSize
import app.model2.Scene
import selective.NormalizedPoint
import selective.SelectiveAdjustItem
import kotlin.math.hypot

data class ViewportState(
    val previewRect: RectF,
    val containerWidth: Int,
    val containerHeight: Int,
    val textureWidth: Float,
    val textureHeight: Float,
    val texturePreviewRatio: Float,
    private val canvasScaleRatio: Float,
) {
    /**
     * A zero, negative or NaN stored ratio falls back to 1.
     */
    fun getCanvasScaleRatio(): Float = canvasScaleRatio.takeIf { it > 0f } ?: 1f

    /**
     * Bounds are inclusive and epsilon is 0, so a point lying exactly on a polygon edge counts as
     * inside.
     */
    fun containsPoint(point: PointF, polygon: List<PointF>) =
        point.x >= 0f &&
            point.y >= 0f &&
            point.x <= containerWidth &&
            point.y <= containerHeight &&
            Companion.isInsidePolygon(
                point = point,
                epsilonPx = 0f,
                polygon = polygon,
            )

    fun mapNormalizedCenter(
        normalizedCenter: NormalizedPoint,
        matrix: Matrix,
        out: FloatArray,
    ) {
        // For example, x = 0.25 with left 100 and width 400 gives 200 before the matrix.
        out[0] = previewRect.left + previewRect.width() * normalizedCenter.x
        out[1] = previewRect.top + previewRect.height() * normalizedCenter.y
        // Maps in place; out needs at least two floats.
        matrix.mapPoints(out)
    }

    fun mapToPoint(normalizedCenter: NormalizedPoint, matrix: Matrix): PointF {
        val out = FloatArray(2)
        mapNormalizedCenter(
            normalizedCenter = normalizedCenter,
            matrix = matrix,
            out = out,
        )
        return PointF(out[0], out[1])
    }

    fun mapItemCenter(item: SelectiveAdjustItem, matrix: Matrix) =
        mapToPoint(
            normalizedCenter = item.normalizedCenter,
            matrix = matrix,
        )

    fun getItemScale(item: SelectiveAdjustItem, matrix: Matrix): Float {
        // Converts a texture-width fraction to preview pixels, then applies the matrix scale: 0.1
        // × 2000 × 0.5 = 100, doubled to 200 by a matrix scale of 2.
        val localRadius = item.normalizedScopeRadius *
            textureWidth *
            texturePreviewRatio
        return localRadius * getMatrixScale(matrix, vector = FloatArray(2))
    }

    /**
     * Corner order is top-left, top-right, bottom-right, bottom-left, usable as a polygon for
     * containsPoint.
     */
    fun getCorners(matrix: Matrix): List<PointF> {
        val coords = floatArrayOf(
            previewRect.left, previewRect.top,
            previewRect.right, previewRect.top,
            previewRect.right, previewRect.bottom,
            previewRect.left, previewRect.bottom,
        )
        matrix.mapPoints(coords)
        return listOf(
            PointF(coords[0], coords[1]),
            PointF(coords[2], coords[3]),
            PointF(coords[4], coords[5]),
            PointF(coords[6], coords[7]),
        )
    }

    fun withCanvasScaleRatio(scaleRatio: Float) =
        copy(canvasScaleRatio = scaleRatio)

    /**
     * Rewrites [path] as the mapped outline of [previewRect], using [points] as scratch space.
     */
    fun appendOutlinePath(
        path: Path,
        matrix: Matrix,
        points: FloatArray,
    ) {
        points[0] = previewRect.left
        points[1] = previewRect.top
        points[2] = previewRect.right
        points[3] = previewRect.top
        points[4] = previewRect.right
        points[5] = previewRect.bottom
        points[6] = previewRect.left
        points[7] = previewRect.bottom
        matrix.mapPoints(points)

        // rewind drops earlier contours so outlines never stack.
        path.rewind()
        path.moveTo(points[0], points[1])
        path.lineTo(points[2], points[3])
        path.lineTo(points[4], points[5])
        path.lineTo(points[6], points[7])
        path.close()
    }

    override fun toString(): String =
        "SelectiveViewportState(previewRect=$previewRect, containerWidth=$containerWidth, " +
            "containerHeight=$containerHeight, textureWidth=$textureWidth, textureHeight=$textureHeight, " +
            "texturePreviewRatio=$texturePreviewRatio, canvasScaleRatio=$canvasScaleRatio)"

    companion object {
        /**
         * Its mapped corners all coincide, so isInsidePolygon rejects every point.
         */
        val EMPTY = ViewportState(
            previewRect = RectF(),
            containerWidth = 0,
            containerHeight = 0,
            textureWidth = 1f,
            textureHeight = 1f,
            texturePreviewRatio = 1f,
            canvasScaleRatio = 1f,
        )

        /**
         * The per-edge test suits convex polygons such as a mapped rectangle; fewer than three
         * vertices give false.
         */
        fun isInsidePolygon(point: PointF, epsilonPx: Float, polygon: List<PointF>): Boolean {
            if (polygon.size < 3) return false
            // Sums twice the signed area; the square (0,0),(10,0),(10,10),(0,10) gives 200.
            var windingAreaPx = 0f
            polygon.indices.forEach { edgeIndex ->
                val start = polygon[edgeIndex]
                val end = polygon[(edgeIndex + 1) % polygon.size]
                windingAreaPx += start.x * end.y - end.x * start.y
            }
            if (windingAreaPx == 0f) return false

            // The sign makes the edge test work for both winding directions.
            val sign = if (windingAreaPx > 0f) 1f else -1f
            return polygon.indices.all { edgeIndex ->
                val start = polygon[edgeIndex]
                val end = polygon[(edgeIndex + 1) % polygon.size]
                val edgeX = end.x - start.x
                val edgeY = end.y - start.y
                val edgeLength = hypot(edgeX, edgeY)
                // A repeated consecutive vertex gives a zero-length edge and fails the test.
                if (edgeLength <= 0f) return@all false

                val cross = (point.y - start.y) * edgeX -
                    (point.x - start.x) * edgeY
                // cross / edgeLength is the signed distance to the edge, compared here without
                // dividing; (5,5) against the square's first edge gives 50 >= 0.
                cross * sign >= epsilonPx * edgeLength
            }
        }

        fun create(
            previewRect: RectF,
            previewContainer: IntSize,
            containerItem: Scene,
        ): ViewportState {
            // Clamping to 1 keeps the ratio division finite for an empty scene.
            val textureWidth = containerItem.width
                .coerceAtLeast(1)
            val textureHeight = containerItem.height
                .coerceAtLeast(1)
            // Preview pixels per texture pixel: 540 over 1080 gives 0.5; a zero, negative or NaN
            // result falls back to 1.
            val texturePreviewRatio =
                (previewRect.width() / textureWidth)
                    .takeIf { it > 0f }
                    ?: 1f
            return ViewportState(
                previewRect = RectF(previewRect),
                containerWidth = previewContainer.width,
                containerHeight = previewContainer.height,
                textureWidth = textureWidth.toFloat(),
                textureHeight = textureHeight.toFloat(),
                texturePreviewRatio = texturePreviewRatio,
                canvasScaleRatio = containerItem.scale,
            )
        }

        /**
         * mapVectors ignores translation, so this is the length of the mapped unit x vector, the
         * x-axis scale including rotation; a zero length becomes 1.
         */
        fun getMatrixScale(matrix: Matrix, vector: FloatArray): Float {
            require(vector.size >= 2)
            vector[0] = 1f
            vector[1] = 0f
            matrix.mapVectors(vector)
            return hypot(
                x = vector[0],
                y = vector[1],
            ).takeIf { it > 0f } ?: 1f
        }
    }
}
