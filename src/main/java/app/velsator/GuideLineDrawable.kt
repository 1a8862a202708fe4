/*
 * Draws a connector line with an arrowhead between two patch layers inside the crop region.
 * loadLayers picks selectedLayer and otherLayer from the editor's patches. draw renders both
 * patches and then calls drawGuide, which clips the line through the two layers' anchor points to
 * the crop rectangle and tests both fill paths against it. When getIntersectionPoints finds no
 * crossing between the outlines, drawGuide bridges the closest gap with an arrow. The companion
 * functions move vignette-space points to screen space, and updateGuides uses them to feed offsets
 * into each layer's matrices before invalidating.
 */
package app.velsator

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.drawable.Drawable
import app.background.ColorCacheHolder
import com.alnolix.midaza.AppApplication
import app.container.ContainerMatrixState
import app.editor2.EditorManager
import app.geom.LineSegment
import geometry.GeometryUtils
import app.image.DisplayUtils
import layout.CropRegionTracker
import logging.Logger2
import app.model2.PatchItem
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Bounds are set once in init from the CropRegionTracker size. Paint is configured there too and
 * is reused for both the line and the arrowhead.
 */
class GuideLineDrawable(val context: Context) : Drawable() {

    /**
     * The last patch whose visible2 is true. It is drawn first, and its anchor or nearest outline
     * point becomes the arrow's end.
     */
    var selectedLayer: PatchItem? = null
    /**
     * The last patch whose visible2 is false. draw requires its config.enabled before any guide is
     * drawn.
     */
    var otherLayer: PatchItem? = null
    /**
     * A scratch segment rewritten on every drawGuide call. It holds either two crop-edge crossings
     * or the two anchor points, and is then tested against both fill paths.
     */
    val intersection = LineSegment()
    val paint = Paint()
    /**
     * A scratch rectangle refilled in drawGuide, serving as the area that the anchor line is
     * clipped to.
     */
    val croppedRect = RectF()

    init {
        paint.apply {
            isFilterBitmap = true
            isDither = false
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = DisplayUtils.dpToPx(context, 2f).toFloat()
            color = ColorCacheHolder.getInstance().dominantColor
        }
        // Layers are picked now so that draw can work before the first updateGuides call.
        loadLayers(context)
        this.setBounds(
            0, 0,
            CropRegionTracker.getInstance().size.width,
            CropRegionTracker.getInstance().size.height
        )
    }

    override fun draw(canvas: Canvas) {
        try {
            val editorManager = EditorManager.getInstance(AppApplication.mContext)

            // Nothing is drawn while the current layer's dirty2 flag is set or either layer is
            // missing. The !! throws when there is no current layer, and the catch below absorbs
            // it for this frame.
            if (!editorManager.scene.currentLayer()!!.dirty2 && otherLayer != null && selectedLayer != null) {
                // The && chain is ordered: selectedLayer is drawn first, otherLayer only if that
                // returned true, and the guide only if both returned true.
                if (otherLayer!!.config.enabled &&
                    selectedLayer!!.drawPatch(canvas) &&
                    otherLayer!!.drawPatch(canvas)
                ) {
                    drawGuide(canvas)
                }
            }
        } catch (e: Throwable) {
        }
    }

    /**
     * curCenter and previousCenter are new PointF objects from getAnchorPoint, and they may be
     * moved onto outline points below. Because of this, anchors are recomputed on each call and at
     * most one line plus one arrowhead is drawn.
     */
    fun drawGuide(canvas: Canvas) {
        if (selectedLayer == null) return
        if (otherLayer == null) return
        val selectPath = selectedLayer!!.renderer.fillPath
        val previousPath = otherLayer!!.renderer.fillPath
        val previousCenter = getAnchorPoint(otherLayer!!)
        val curCenter = getAnchorPoint(selectedLayer!!)
        croppedRect.setEmpty()
        val minPointOffset = PointF(0.1f, 0.1f)
        val maxPointOffset = PointF(
            CropRegionTracker.getInstance().bounds.width() - 0.1f,
            CropRegionTracker.getInstance().bounds.height() - 0.1f
        )
        // Example: with crop bounds 400×300 and tracker size 400×320, the rectangle becomes left
        // 0.1, top 0 (the smaller of 0.1 and 0), right 399.9 and bottom 320 (the larger of 299.9
        // and 320).
        croppedRect.set(
            minPointOffset.x,
            if (0f > minPointOffset.y) minPointOffset.y else 0f,
            maxPointOffset.x,
            if (maxPointOffset.y < CropRegionTracker.getInstance().size.height) CropRegionTracker.getInstance().size.height.toFloat() else maxPointOffset.y
        )
        // crossPoint starts as the whole list and is cut to the first two entries only when at
        // least two were found. A single hit therefore stays at size 1, and the code falls back to
        // the anchors.
        val crossPoints = ArrayList<PointF>()
        var crossPoint: List<PointF> = crossPoints
        // This is the direction from the other layer's anchor to the selected one. A run under
        // 1e-6 is treated as vertical so the code never divides by a near-zero slope.
        val seg1 = curCenter.x - previousCenter.x
        val seg2 = curCenter.y - previousCenter.y
        if (Math.abs(seg1) < 1e-6f) {
            // A vertical line meets top and bottom at the anchor's x, or misses the rectangle
            // entirely, so it yields two points or none.
            if (croppedRect.left <= previousCenter.x && previousCenter.x <= croppedRect.right) {
                crossPoints.add(PointF(previousCenter.x, croppedRect.top))
                crossPoints.add(PointF(previousCenter.x, croppedRect.bottom))
            }
        } else {
            // For a horizontal line a is 0, so the top and bottom x values below become infinite
            // or NaN and fail their range checks. Only the left and right edge points are then
            // kept.
            val a = seg2 / seg1
            val b: Float = previousCenter.y - previousCenter.x * a
            // y = ax+b ==> x = (y -b)/a
            val intersectionX1: Float = (croppedRect.top - b) / a
            if (intersectionX1 <= croppedRect.right && croppedRect.left <= intersectionX1) {
                crossPoints.add(PointF(intersectionX1, croppedRect.top))
            }
            // y = ax+b ==> x = (y -b)/a
            val intersectionX2: Float = (croppedRect.bottom - b) / a
            if (intersectionX2 <= croppedRect.right && croppedRect.left <= intersectionX2) {
                crossPoints.add(PointF(intersectionX2, croppedRect.bottom))
            }
            // y = ax+b
            val intersectionY1: Float = a * croppedRect.left + b
            if (intersectionY1 <= croppedRect.bottom && croppedRect.top <= intersectionY1) {
                crossPoints.add(PointF(croppedRect.left, intersectionY1))
            }
            val intersectionY2: Float = a * croppedRect.right + b
            if (intersectionY2 <= croppedRect.bottom && croppedRect.top <= intersectionY2) {
                crossPoints.add(PointF(croppedRect.right, intersectionY2))
            }
            // A line through a corner passes two edge checks and can add the same point twice.
            // Only the first two entries are used in either case.
            if (crossPoints.size >= 2) {
                crossPoint = crossPoints.subList(0, 2)
            }
        }
        // where the line through both centers meets the crop rectangle
        if (crossPoint.size == 2) {
            // With fewer than two points, the segment joins the two anchor points instead.
            intersection.start.set(crossPoint[0])
            intersection.end.set(crossPoint[1])
        } else {
            intersection.start.set(previousCenter)
            intersection.end.set(curCenter)
        }
        // Only the path-to-segment conversion is timed for the log.
        val start = System.currentTimeMillis()

        val n1 = GeometryUtils.pathToSegments(selectPath)
        val n2 = GeometryUtils.pathToSegments(previousPath)
        Logger2.log("getIntersectionPoints1", "time = " + (System.currentTimeMillis() - start))
        var bestPoint: LineSegment? = null
        // When the outline segments of the two paths intersect, bestPoint stays null and only the
        // patches are drawn.
        val n = GeometryUtils.getIntersectionPoints(n1, n2)
        if (n.isEmpty()) {
            val firstIntersections = GeometryUtils.getPathIntersections(selectPath, intersection)
            val furtherIntersections = GeometryUtils.getPathIntersections(previousPath, intersection)

            // This sentinel is larger than any real distance. If neither path meets the segment,
            // it is never lowered, so the test below passes and the anchors are joined directly.
            var bestDistance = Int.MAX_VALUE.toFloat()

            // When only the other path meets the segment, its point nearest the selected anchor
            // replaces previousCenter.
            if (firstIntersections.isEmpty() && !furtherIntersections.isEmpty()) {
                for (further in furtherIntersections) {
                    val distance = GeometryUtils.distance(curCenter.x, curCenter.y, further.x, further.y)
                    if (distance < bestDistance) {
                        bestDistance = distance
                        previousCenter.set(further)
                    }
                }
            }

            // When only the selected path meets the segment, its point nearest the other anchor
            // replaces curCenter.
            if (!firstIntersections.isEmpty() && furtherIntersections.isEmpty()) {
                for (first in firstIntersections) {
                    val distance = GeometryUtils.distance(first.x, first.y, previousCenter.x, previousCenter.y)
                    if (distance < bestDistance) {
                        bestDistance = distance
                        curCenter.set(first)
                    }
                }
            }

            // When both paths meet the segment, the closest pair across the two lists replaces
            // both anchors. If either list is empty, this loop does nothing.
            for (first in firstIntersections) {
                for (further in furtherIntersections) {
                    val distance = GeometryUtils.distance(first.x, first.y, further.x, further.y)
                    if (distance < bestDistance) {
                        bestDistance = distance
                        curCenter.set(first)
                        previousCenter.set(further)
                    }
                }
            }

            // Gaps of 20 or less draw nothing; for example, outline points 15 apart leave
            // bestPoint null.
            if (bestDistance > 20f) {
                // previousCenter is passed first and curCenter second, so end lies on the selected
                // layer's side, and that is where the arrowhead goes.
                bestPoint = LineSegment(previousCenter, curCenter)
            }
        }
        if (bestPoint != null) {
            val start = bestPoint.start
            val end = bestPoint.end
            canvas.drawLine(start.x, start.y, end.x, end.y, paint)
            if (otherLayer != null) {
                // draw arrow
                val wingSize = DisplayUtils.dpToPx(context, 10f)
                val wingAngle = Math.toRadians(40.0)

                // The unit vector along the line is rotated by +40° and −40° and scaled by
                // wingSize. Subtracting it from end makes both wings point back toward start.
                val dx: Float = end.x - start.x
                val dy: Float = end.y - start.y
                val dist = sqrt((dx * dx + dy * dy).toDouble()).toFloat()
                val normalizeX = dx / dist
                val normalizeY = dy / dist

                // Example: for a line along +x, (nx1, ny1) is about (0.766, 0.643) and (nx2, ny2)
                // about (0.766, −0.643). The wings therefore sit 10 dp back from end, one on each
                // side.
                val nx1: Float = normalizeX * cos(wingAngle).toFloat() - normalizeY * sin(wingAngle).toFloat()
                val ny1: Float = normalizeX * sin(wingAngle).toFloat() + normalizeY * cos(wingAngle).toFloat()

                val nx2: Float = normalizeX * cos(wingAngle).toFloat() + normalizeY * sin(wingAngle).toFloat()
                val ny2: Float = -normalizeX * sin(wingAngle).toFloat() + normalizeY * cos(wingAngle).toFloat()

                val path = Path()
                path.moveTo(end.x - wingSize * nx1, end.y - wingSize * ny1)
                path.lineTo(end.x, end.y)
                path.lineTo(end.x - wingSize * nx2, end.y - wingSize * ny2)

                canvas.drawPath(path, paint)
            }
        }
    }

    /**
     * The last patch with visible2 set becomes selectedLayer and the last without it becomes
     * otherLayer. Both fields are cleared first, so a missing match leaves null.
     */
    fun loadLayers(context: Context) {
        val patches: List<PatchItem> = EditorManager.getInstance(context).layerHolder.patches
        selectedLayer = null
        otherLayer = null
        for (layer in patches) {
            if (layer.visible2) {
                selectedLayer = layer
            } else {
                otherLayer = layer
            }
        }
    }

    /**
     * Re-reads the layers first. When recalculate is true and the current layer has non-empty
     * vignette strokes, it maps those strokes to screen space and passes them, with per-layer
     * offsets, to each layer's updateMatrices. It then requests a redraw unless something threw
     * first.
     */
    fun updateGuides(recalculate: Boolean) {
        try {
            loadLayers(context)
            if (recalculate) {
                val editorManager = EditorManager.getInstance(AppApplication.mContext)
                val layer = editorManager.scene.currentLayer()!!
                val rawPoints = layer.vignette.strokes

                if (rawPoints != null && rawPoints.isNotEmpty() && otherLayer != null && selectedLayer != null) {
                    val mappedPoints = mapPointsToScreen(rawPoints)

                    val otherCP = getAnchorPoint(otherLayer!!)
                    val selectedCP = getAnchorPoint(selectedLayer!!)


                    val otherLL = getTranslatedPoint(otherLayer!!)
                    val selectByLL = getTranslatedPoint(selectedLayer!!)

                    // iDx/iDy is the other layer's translated point relative to the selected one.
                    // The selected layer gets 0, 0 for this pair, so offsets are measured from it.
                    val iDx = otherLL.x - selectByLL.x
                    val iDy = otherLL.y - selectByLL.y

                    // pDx/pDy and cDx/cDy are each layer's anchor point minus its own translated
                    // point, all in screen space after the same mapping.
                    val pDx = otherCP.x - otherLL.x
                    val pDy = otherCP.y - otherLL.y

                    val cDx = selectedCP.x - selectByLL.x
                    val cDy = selectedCP.y - selectByLL.y

                    otherLayer?.updateMatrices(
                        mappedPoints,
                        iDx, iDy,
                        pDx, pDy,
                        otherLL
                    )

                    selectedLayer?.updateMatrices(
                        mappedPoints,
                        0f, 0f,
                        cDx, cDy,
                        selectByLL
                    )
                }
            }

            // Asks the host to call draw again with the newly loaded layers.
            invalidateSelf()
        } catch (e: Throwable) {
        }
    }

    /**
     * Alpha and colour filters are ignored, so paint keeps the settings from init.
     */
    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int {
        // Reported as translucent because only thin strokes are drawn over whatever lies below.
        return PixelFormat.TRANSLUCENT
    }

    companion object {

        /**
         * Returns a new nested list with the same shape as pointLists. Each point is scaled from
         * the current layer's vignette size to the crop bounds, shifted by the bounds' left and
         * top, then mapped through rectMatrix. Example: with vignette 1000×500 and bounds 500×250
         * at (10, 20), (200, 100) scales to (100, 50), then shifts to (110, 70), before going
         * through the matrix.
         */
        fun mapPointsToScreen(pointLists: List<List<PointF>>): ArrayList<ArrayList<PointF>> {
            val editorManager = EditorManager.getInstance(AppApplication.mContext)
            val layer = editorManager.scene.currentLayer()!!
            val vignetteSize = layer.vignette.size
            val rect = CropRegionTracker.getInstance().bounds
            val curWidth = vignetteSize.width
            val curHeight = vignetteSize.height
            // A zero or negative vignette dimension keeps the ratio at 1 instead of dividing by
            // it.
            val widthRatio: Float = if (curWidth > 0) rect.width() / curWidth else 1f
            val heightRatio: Float = if (curHeight > 0) rect.height() / curHeight else 1f

            val mappedPoints = ArrayList<ArrayList<PointF>>()
            for (points in pointLists) {
                val transformedPoints = ArrayList<PointF>()
                for (point in points) {
                    val localX = point.x * widthRatio
                    val localY = point.y * heightRatio

                    val cropBounds = CropRegionTracker.getInstance().bounds
                    val dx = cropBounds.left
                    val dy = cropBounds.top
                    var x = localX + dx
                    var y = localY + dy

                    // map through the container matrix
                    val result = FloatArray(2)
                    // mapPoints writes into the new two-element result array and leaves the source
                    // array unchanged.
                    ContainerMatrixState.rectMatrix.mapPoints(result, floatArrayOf(x, y))

                    x = result[0]
                    y = result[1]

                    transformedPoints.add(PointF(x, y))
                }
                mappedPoints.add(transformedPoints)
            }

            return mappedPoints
        }

        /**
         * Gives a layer's anchor in screen space. Entries 8 and 9 of its srcPoints go through the
         * same scale, crop offset and rectMatrix steps as mapPointsToScreen, so srcPoints needs at
         * least 10 entries.
         */
        fun getAnchorPoint(layer: PatchItem): PointF {
            val editorManager = EditorManager.getInstance(AppApplication.mContext)
            // Scaling always uses the current layer's vignette size, whichever layer is passed in.
            val editLayer = editorManager.scene.currentLayer()!!
            val vignetteSize = editLayer.vignette.size
            val rect = CropRegionTracker.getInstance().bounds
            val curWidth = vignetteSize.width
            val curHeight = vignetteSize.height
            val widthRatio: Float = if (curWidth > 0) rect.width() / curWidth else 1f
            val heightRatio: Float = if (curHeight > 0) rect.height() / curHeight else 1f

            var x = layer.srcPoints[8] * widthRatio
            var y = layer.srcPoints[9] * heightRatio

            val cropBounds = CropRegionTracker.getInstance().bounds
            val dx = cropBounds.left
            val dy = cropBounds.top
            x += dx
            y += dy

            // map through the container matrix
            val result = FloatArray(2)
            ContainerMatrixState.rectMatrix.mapPoints(result, floatArrayOf(x, y))

            x = result[0]
            y = result[1]

            return PointF(x, y)
        }

        /**
         * Uses the same mapping as getAnchorPoint but reads entries 8 and 9 of dstPoints.
         * updateGuides subtracts the two results to get each layer's own offset.
         */
        fun getTranslatedPoint(layer: PatchItem): PointF {
            val editorManager = EditorManager.getInstance(AppApplication.mContext)
            val editLayer = editorManager.scene.currentLayer()!!
            val vignetteSize = editLayer.vignette.size
            val rect = CropRegionTracker.getInstance().bounds
            val curWidth = vignetteSize.width
            val curHeight = vignetteSize.height
            val widthRatio: Float = if (curWidth > 0) rect.width() / curWidth else 1f
            val heightRatio: Float = if (curHeight > 0) rect.height() / curHeight else 1f

            val matrixValues = layer.dstPoints

            var x = matrixValues[8] * widthRatio
            var y = matrixValues[9] * heightRatio

            val cropBounds = CropRegionTracker.getInstance().bounds
            val dx = cropBounds.left
            val dy = cropBounds.top
            x += dx
            y += dy

            // map through the container matrix
            val result = FloatArray(2)
            ContainerMatrixState.rectMatrix.mapPoints(result, floatArrayOf(x, y))

            x = result[0]
            y = result[1]

            return PointF(x, y)
        }
    }
}
