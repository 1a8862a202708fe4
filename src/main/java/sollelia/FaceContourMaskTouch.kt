/*
 * Draws corner-bracket frames around face contour rectangles and turns taps, drags and pinches on
 * the image into face selection, zoom-to-face and mask events. onTouchEvent loads parallel face
 * and contour rectangles from an AdjustState and decides whether the frames are shown. draw then
 * renders one frame per contour and highlights selectedRect. A tap is mapped from view pixels to
 * image pixels and matched to a contour; when there are several faces, a pivot and scale that
 * centre and enlarge that face are posted on the event bus. Drags and pinches set isMultiMove,
 * which blocks taps, and go to ContainerMatrixState until onLayerChanged ends the gesture and
 * clears the recorded start positions.
 */
package sollelia

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.view.ViewConfiguration
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import app.container.ContainerMatrixState
import doodle.DistanceUtil
import doodle.WeightedDistanceUtil
import app.belleria.EditBottomState
import app.events.EventBus
import events.FaceIndexEvent
import app.events.model.FaceSelectedEvent
import app.events.model.PointsUpdatedEvent
import layout.CropRegionTracker
import logging.Logger
import logging.Logger2
import androidx.core.math.MathUtils
import app.navigation.FragmentNavigator
import app.graphics.overlay.mapRectPoints
import app.graphics.overlay.scaledRectPoints
import midaza.bodyeditor.faceapp.R
import selective.AdjustState
import selective.SelectiveStyle
import debug.DebugLogger
import app.util.Pair2

/**
 * Reports itself as neither interactive nor adjustable; its state lives in the fields below and is
 * reset partly in onTouchEvent and partly in onLayerChanged.
 */
class FaceContourMaskTouch : TouchTool() {
    override fun isInteractive(): Boolean {
        return false
    }

    /**
     * firstX and firstY hold the raw position where the current gesture first reached
     * dispatchTouch; a value of zero or less counts as unset.
     */
    var firstY: Float = 0f
    /**
     * downX and downY hold the gesture start in image pixels, set by onTouchReleaseAt; zero counts
     * as unset, and onLayerChanged restores it.
     */
    var downX: Float = 0f
    var downY = 0f
    /**
     * lastX and lastY hold the latest image-space point of a single-finger drag, sent together
     * with downX and downY as the mask rectangle.
     */
    var lastX = 0f
    var lastY = 0f
    /**
     * lastClickTime debounces onTouchPress and onTouchMoveAt together; lastDownTime debounces
     * onTouchReleaseAt on its own.
     */
    var lastClickTime: Long = 0
    var lastDownTime: Long = 0
    /**
     * scaleX and scaleY hold the current item's width and height in pixels, not a ratio; the view
     * bounds size divided by them gives view pixels per image pixel.
     */
    var scaleX = 0f
    var scaleY = 0f
    /**
     * Taken from style.count and used as an index into both faceRects and contourRects.
     */
    var selectedIndex: Int = 0
    /**
     * baseStroke is the stroke target in image units; strokeWidth is three times the current
     * stroke and sets the size of the corner arcs.
     */
    var baseStroke = 0f
    var strokeWidth = 0f

    /**
     * Gates draw: true only with at least minContourCount faces and a non-empty selectedRect.
     */
    var hasContours = false

    /**
     * isMultiMove marks that the finger passed the touch slop or a pinch began, so taps are
     * ignored. isSingleDrag and isMultiFinger record which kind of gesture it became at that
     * moment.
     */
    var isMultiMove = false
    var isSingleDrag = false
    var isMultiFinger = false

    var firstX = 0f

    /**
     * Frames are shown only when there are at least two faces.
     */
    val minContourCount = 2
    /**
     * Each corner tick runs along the edge from seg / 2.2 to seg * 1.1, where seg is strokeWidth.
     */
    val cornerRatio = 1.1f
    val cornerDivisor = 2.2f
    val minStrokeWidth = 2f
    val minScale = 1f
    val maxScale = FragmentNavigator.maxScale
    /**
     * A tapped contour is zoomed until its width fills 60% of the content width, within
     * minScale..maxScale.
     */
    val focusRatio = 0.6f

    /**
     * Parallel arrays: the same index names one face in both, in image pixel coordinates.
     */
    var faceRects: Array<RectF> = emptyArray()
    var contourRects: Array<RectF> = emptyArray()
    /**
     * Holds a copy and is matched against contourRects by value equality, not identity.
     */
    val selectedRect = RectF()
    /**
     * Reused for every frame in draw.
     */
    val path = Path()

    val clickIntervalMs = 300
    /**
     * Replaced by the system scaled touch slop when an AdjustState arrives.
     */
    var touchSlop = 20

    companion object {
        // Among the rects containing the point, picks the one whose center is nearest.
        fun findRectIndex(x: Float, y: Float, rects: Array<RectF>): Int {
            val hits = ArrayList<Pair2<Int, RectF>>()
            rects.forEachIndexed { index, rect ->
                if (rect.contains(x, y)) hits.add(Pair2(index, rect))
            }
            // -1 means no rect contains the point; RectF.contains excludes the right and bottom
            // edges and any empty rect.
            if (hits.isEmpty()) return -1
            if (hits.size == 1) return hits[0].first()
            // Ties keep the earlier index, because only a strictly smaller distance replaces
            // nearest. Example: (0,0,10,10) and (4,4,8,8) both contain (6,6); their squared centre
            // distances are 2 and 0, so index 1 is returned.
            var nearest = hits[0]
            val nearestX = x - nearest.second.centerX()
            val nearestY = y - nearest.second.centerY()
            var nearestDist = nearestY * nearestY + nearestX * nearestX
            for (i in 1 until hits.size) {
                val hitX = x - hits[i].second.centerX()
                val hitY = y - hits[i].second.centerY()
                val dist = hitY * hitY + hitX * hitX
                if (nearestDist.compareTo(dist) > 0) {
                    nearest = hits[i]
                    nearestDist = dist
                }
            }
            return nearest.first()
        }

        /**
         * Shifts the point by the preview rect's top-left corner, then maps it in place through
         * the matrix.
         */
        fun mapPreviewPoint(x: Float, y: Float, previewRect: RectF, matrix: Matrix): PointF {
            val points = floatArrayOf(previewRect.left + x, previewRect.top + y)
            matrix.mapPoints(points, points)
            return PointF(points[0], points[1])
        }

        /**
         * Returns early when both start coordinates are zero or less, or when either end
         * coordinate is. The call does nothing when there is no current page or touch handler.
         */
        fun dispatchMaskEvent(x1: Float, y1: Float, x2: Float, y2: Float, scale: Float, isFinish: Boolean) {
            if (x1 <= 0 && y1 <= 0 || x2 <= 0 || y2 <= 0) return
            EditBottomState.currentPage?.getTouchHandler()?.setCropRect(x1, y1, x2, y2, scale, isFinish)
        }

        /**
         * Calls onStart on every registered touch callback and skips null entries;
         * onTouchReleaseAt calls onStop on the same map.
         */
        fun notifyTouchEnd() {
            val map = GLTouchManager.getInstance().callbackMap
            for ((_, value) in map.entries) {
                value?.onStart()
            }
        }
    }

    override fun onTouchDown(point: PointF, touchX: Float, touchY: Float, mvX: Float, mvY: Float) {}
    override fun onTouchMove(point: PointF, deltaX: Float, deltaY: Float) {}

    fun handleClick(point: PointF) {
        val contentSize = CropRegionTracker.getInstance().size
        val displayRect = CropRegionTracker.getInstance().bounds
        // View pixels per image pixel; dividing the tap by it gives image coordinates. Example:
        // bounds 500 wide over a 1000-pixel image gives 0.5, so a tap at x 100 maps to 200.
        val drawWidth = displayRect.width() / scaleX
        val drawHeight = displayRect.height() / scaleY
        val previewPoint = PointF(point.x / drawWidth, point.y / drawHeight)

        val index = findRectIndex(previewPoint.x, previewPoint.y, contourRects)
        // Taps outside every contour change nothing.
        if (index < 0) return

        ContainerMatrixState.resetFocusPoint()

        val faceRect = faceRects[index]
        val contourRect = contourRects[index]
        // Compared before the overwrite so the events below can tell a re-tap on the current face
        // from a new choice.
        val isSameFace = selectedRect == contourRect
        selectedRect.set(contourRect)

        val screenW = contentSize.width
        // Scale that makes the contour's on-screen width 60% of the content width. Example: width
        // 1080, drawWidth 0.5, contour 400 wide gives 1080 * 0.6 / 0.5 / 400 = 3.24, before
        // clamping.
        var appliedScale = screenW * focusRatio / drawWidth / contourRect.width()
        if (appliedScale < minScale) {
            appliedScale = minScale
        }
        if (appliedScale > maxScale) {
            appliedScale = maxScale
        }

        // With a single face only selectedRect changes; no zoom or selection events are posted.
        if (faceRects.size > 1) {
            EventBus.getInstance().post(FaceIndexEvent(index))

            val scene = BaseView.requestManager.currentItem
            // Predicts the view transform: translate by half the content size per pivot unit, then
            // zoom about the content centre. It shows where the contour and the image will land.
            val matrix = Matrix().apply {
                reset()
                postTranslate(screenW * scene.pivotX / 2f, scene.pivotY * contentSize.height / 2f)
                postScale(appliedScale, appliedScale, screenW / 2f, contentSize.height / 2f)
            }

            // mappedRect is the contour in screen coordinates after the predicted zoom.
            val mappedA = mapPreviewPoint(contourRect.left * drawWidth, contourRect.top * drawHeight, displayRect, matrix)
            val mappedB = mapPreviewPoint(contourRect.right * drawWidth, contourRect.bottom * drawHeight, displayRect, matrix)
            val mappedRect = RectF(mappedA.x, mappedA.y, mappedB.x, mappedB.y)

            // targetPoints is read as x at indexes 0 and 2 and as y at indexes 1 and 3 in the edge
            // checks below.
            val targetPoints = mapRectPoints(matrix, displayRect)
            val imageRect = RectF(0f, 0f, contentSize.width.toFloat(), contentSize.height.toFloat())
            val renderPointA = mapPreviewPoint(0f, 0f, imageRect, matrix)
            val renderPointB = mapPreviewPoint(imageRect.width(), imageRect.height(), imageRect, matrix)
            val safeBounds = RectF(renderPointA.x, renderPointA.y, renderPointB.x, renderPointB.y)

            Logger.log("onFocusAnimation", " scaleFactor $appliedScale realistic $mappedRect critical $safeBounds")

            val canvasW = ContainerMatrixState.containerSize?.width
            val canvasH = ContainerMatrixState.containerSize?.height
            val previewSize = ContainerMatrixState.previewSize!!

            // The offset from the preview centre to the face centre becomes pivot units after
            // dividing by the scale and by half the preview size. Example: preview 1000 wide, face
            // centre at 300, scale 2: the diff of 200 adds 0.2 to pivotX.
            val diffX = previewSize.width / 2f - mappedRect.centerX()
            val diffY = previewSize.height / 2f - mappedRect.centerY()
            val context = AppApplication.mContext
            val container = com.applovin.impl.sdk.CheckUtils.requireEditorManager(context, "mContext", context, "getInstance(...)").containerItem
            var pivotX = container.pivotX + (diffX * 2f / appliedScale) / previewSize.width
            var pivotY = container.pivotY + (diffY * 2f / appliedScale) / previewSize.height

            // scaledPoints is read as left, top, right and bottom of the zoomed preview; its width
            // compared with canvasW decides whether pinning can shift the image.
            val scaledPoints = scaledRectPoints(appliedScale, canvasW!!, canvasH!!, ContainerMatrixState.previewRect!!)
            // Near an edge of the image the pivot is pinned so the zoomed image stays inside the canvas.
            if (mappedRect.centerX() - targetPoints[0] < previewSize.width / 2f) {
                if (scaledPoints[2] - scaledPoints[0] > canvasW) {
                    // Shifts the zoomed image by minus its left coordinate, which brings that edge
                    // to the canvas's left edge.
                    pivotX = -scaledPoints[0] * 2f / appliedScale / canvasW
                } else {
                    // When the zoomed image is no wider than the canvas, the pivot is zeroed
                    // instead of shifted.
                    pivotX = 0f
                }
            } else if (targetPoints[2] - mappedRect.centerX() < previewSize.width / 2f) {
                if (scaledPoints[2] - scaledPoints[0] > canvasW) {
                    // Mirror case: brings the zoomed right edge onto the canvas's right edge.
                    pivotX = (canvasW - scaledPoints[2]) * 2f / appliedScale / canvasW
                } else {
                    pivotX = 0f
                }
            }

            // Same pinning vertically, using indexes 1 and 3 and the canvas height.
            if (mappedRect.centerY() - targetPoints[1] < previewSize.height / 2f) {
                if (scaledPoints[3] - scaledPoints[1] > canvasH) {
                    pivotY = -scaledPoints[1] * 2f / appliedScale / canvasH
                } else {
                    pivotY = 0f
                }
            } else if (targetPoints[3] - mappedRect.centerY() < previewSize.height / 2f) {
                if (scaledPoints[3] - scaledPoints[1] > canvasH) {
                    pivotY = (canvasH - scaledPoints[3]) * 2f / appliedScale / canvasH
                } else {
                    pivotY = 0f
                }
            }

            // Sent as [pivotX, pivotY, scale]; the default [0, 0, 1] is kept when the scale is
            // below 1.
            val transform = floatArrayOf(0f, 0f, 1f)
            if (appliedScale >= 1f) {
                transform[0] = pivotX
                transform[1] = pivotY
                transform[2] = appliedScale
            }

            // The transform is posted even for the same face; FaceSelectedEvent follows only when
            // the selection changed.
            EventBus.getInstance().post(PointsUpdatedEvent(transform, isSameFace))
            if (!isSameFace) {
                EventBus.getInstance().post(FaceSelectedEvent(index, false, faceRect, contourRect))
            }
        }
    }

    override fun draw(canvas: Canvas) {
        // Nothing is drawn until onTouchEvent has found at least two faces and a selection.
        if (!hasContours) return
        val base = baseStroke
        val context = AppApplication.mContext
        val container = com.applovin.impl.sdk.CheckUtils.requireEditorManager(context, "mContext", context, "getInstance(...)").containerItem
        // Dividing by the container zoom keeps the on-screen thickness similar, bounded between 2
        // and baseStroke. Example with baseStroke 6: zoom 2 gives 3, zoom 4 gives 1.5 raised to 2,
        // and zoom 0.5 gives 12 cut to 6.
        val stroke = MathUtils.clamp(1.0f / container.scale * base, minStrokeWidth, baseStroke)
        strokeWidth = 3f * stroke
        strokePaint.strokeWidth = stroke
        // Each corner is a quarter arc in a seg-by-seg box plus two straight ticks, and the middle
        // of each edge is left open. With stroke 3 (seg 9), the arc ends 4.5 from the corner and
        // the ticks run from about 4.09 to 9.9, overlapping it slightly.
        val seg = strokeWidth
        val gap = seg / cornerDivisor
        val runLength = cornerRatio * seg
        contourRects.forEach { rect ->
            strokePaint.color = if (rect == selectedRect) activeColor else idleColor
            // Reset for each rect so every frame is drawn with its own colour.
            path.reset()
            path.addArc(rect.left, rect.top, rect.left + seg, rect.top + seg, 180f, 90f)
            path.moveTo(rect.left + gap, rect.top)
            path.lineTo(rect.left + runLength, rect.top)
            path.moveTo(rect.left, rect.top + gap)
            path.lineTo(rect.left, rect.top + runLength)

            // Top-right corner, arc from 270 to 360 degrees.
            path.addArc(rect.right - seg, rect.top, rect.right, rect.top + seg, 270f, 90f)
            path.moveTo(rect.right - runLength, rect.top)
            path.lineTo(rect.right - gap, rect.top)
            path.moveTo(rect.right, rect.top + gap)
            path.lineTo(rect.right, rect.top + runLength)

            // Bottom-right corner, arc from 0 to 90 degrees.
            path.addArc(rect.right - seg, rect.bottom - seg, rect.right, rect.bottom, 0f, 90f)
            path.moveTo(rect.right - runLength, rect.bottom)
            path.lineTo(rect.right - gap, rect.bottom)
            path.moveTo(rect.right, rect.bottom - runLength)
            path.lineTo(rect.right, rect.bottom - gap)

            // Bottom-left corner, arc from 90 to 180 degrees.
            path.addArc(rect.left, rect.bottom - seg, rect.left + seg, rect.bottom, 90f, 90f)
            path.moveTo(rect.left + gap, rect.bottom)
            path.lineTo(rect.left + runLength, rect.bottom)
            path.moveTo(rect.left, rect.bottom - runLength)
            path.lineTo(rect.left, rect.bottom - gap)

            canvas.drawPath(path, strokePaint)
        }
    }

    override fun onTouchEvent(style: SelectiveStyle?) {
        // A null style leaves all state untouched.
        if (style == null) return

        // Any other style clears the selection and hides the frames; only an AdjustState fills
        // them back in.
        var visible = false
        hasContours = false
        baseStroke = 0f
        strokeWidth = 0f
        selectedRect.setEmpty()
        faceRects = emptyArray()

        if (style is AdjustState) {
            val viewWidth = CropRegionTracker.getInstance().bounds.width()
            val dp3 = BaseView.getAppContext().resources.getDimension(R.dimen.dp_3)
            scaleX = BaseView.requestManager.currentItem.width.toFloat()
            scaleY = BaseView.requestManager.currentItem.height.toFloat()
            // The dp_3 dimension converted from view pixels to image pixels, so a view half the
            // image width doubles it.
            baseStroke = dp3 / viewWidth * scaleX
            strokePaint.strokeWidth = baseStroke
            strokeWidth = baseStroke * 3f
            selectedIndex = style.count
            val idx = selectedIndex

            // Regions are adopted only when both arrays are non-empty; the preselected contour is
            // style.count.
            if (style.regions.isNotEmpty() && style.subRegions.isNotEmpty()) {
                faceRects = style.regions
                contourRects = style.subRegions
                selectedRect.set(contourRects[idx])
            }
            // A non-empty centerRect overrides the preselected contour as the highlighted rect.
            if (!style.centerRect.isEmpty()) {
                selectedRect.set(style.centerRect)
            }

            // State Main shows the frames; fewer than two faces or no selection falls back to
            // None.
            if (faceRects.size < minContourCount || selectedRect.isEmpty) {
                hasContours = false
                state = TouchEffectState.None
            } else {
                hasContours = true
                state = TouchEffectState.Main
            }
            visible = style.visible
            touchSlop = ViewConfiguration.get(BaseView.getAppContext()).scaledTouchSlop
        }

        // Announces the preselected face with the true flag when the style is visible.
        if (visible) {
            EventBus.getInstance().post(
                FaceSelectedEvent(selectedIndex, true, faceRects[selectedIndex], contourRects[selectedIndex])
            )
        }
    }

    override fun onRelease() {}

    override fun onTouchPress(point: PointF, x: Float, y: Float) {
        Logger.log("GLSolleLiaFaceContour", " dispatchClickEvent isMultiMoveOrDrag $isMultiMove ")
        // Presses that end a drag or a pinch are not treated as taps.
        if (isMultiMove) return

        val now = System.currentTimeMillis()
        // A press is handled only if more than 300 ms passed since the previous press or move, and
        // the time is stored even when skipped. Example: presses at 0, 200 and 450 ms: the last
        // two are skipped, since each gap is under 300.
        val isClick = now - lastClickTime > clickIntervalMs
        lastClickTime = now
        if (isClick) handleClick(point)

        // Callbacks are notified even when the tap was skipped.
        notifyTouchEnd()
    }

    override fun onTouchMoveAt(point: PointF, x: Float, y: Float) {
        Logger.log("GLSolleLiaFaceContour", " dispatchDoubleClickEvent isMultiMoveOrDrag $isMultiMove ")
        if (isMultiMove) return

        // Same debounce and same clock as onTouchPress, so the two handlers also suppress each
        // other.
        val now = System.currentTimeMillis()
        val isClick = now - lastClickTime > clickIntervalMs
        lastClickTime = now
        if (isClick) handleClick(point)

        notifyTouchEnd()
    }

    override fun onTouchReleaseAt(point: PointF, x: Float, y: Float) {
        val bounds = CropRegionTracker.getInstance().bounds
        val maxW = bounds.width()
        val maxH = bounds.height()
        // Points outside the view bounds are ignored, and the gesture flags are left unchanged.
        if (point.x < 0 || point.y < 0 || point.x > maxW || point.y > maxH) return

        Logger.log("GLSolleLiaFaceContour", " dispatchDownEvent ")

        // Starts a new gesture, clearing the drag kind so dispatchTouch classifies it again.
        isMultiMove = false
        isSingleDrag = false
        isMultiFinger = false

        val drawWidth = bounds.width() / scaleX
        val drawHeight = bounds.height() / scaleY
        val mapped = PointF(point.x / drawWidth, point.y / drawHeight)
        // The start is kept until onLayerChanged clears it, so later calls in the same gesture do
        // not move it.
        if (downX <= 0 || downY <= 0) {
            downX = mapped.x
            downY = mapped.y
        }

        val now = System.currentTimeMillis()
        // Debounced on its own clock; callbacks get onStop only when the point lies on a contour.
        val isClick = now - lastDownTime > clickIntervalMs
        lastDownTime = now
        if (isClick && findRectIndex(mapped.x, mapped.y, contourRects) >= 0) {
            val callbackMap = GLTouchManager.getInstance().callbackMap
            for ((_, value) in callbackMap.entries) {
                value?.onStop()
            }
        }
    }

    override fun dispatchTouch(count: Int, point: PointF, dx: Float, dy: Float, x: Float, y: Float, zoom: Float, rotation: Float) {
        // Raw start of the gesture, cleared in onLayerChanged.
        if (firstX <= 0 || firstY <= 0) {
            firstX = x
            firstY = y
        }
        DebugLogger.log(
            touchSlop, "GLSolleLiaFaceContour",
            Logger2.build(" checkIsMinSpace actionX ", x, " actionY ", y, " mActionFirstX ").append(firstX)
                .append(" mActionFirstY ").append(firstY).append(" touchSlop ")
        )
        val distX = Math.abs(x - firstX)
        val termX = DistanceUtil.scaledDelta(x, firstX, distX)
        val distY = Math.abs(y - firstY)
        // Moving farther than the touch slop turns the gesture into a drag or a multi-finger move.
        if (!(Math.sqrt(WeightedDistanceUtil.weightedDistance(y, firstY, distY, termX).toDouble()) < touchSlop)) {
            isMultiMove = true
            // The kind is decided once, at the first event past the slop: more than one pointer
            // makes a multi-finger gesture, otherwise a single drag.
            if (!isSingleDrag && !isMultiFinger) {
                if (count > 1) {
                    isMultiFinger = true
                } else {
                    isSingleDrag = true
                }
            }
        }

        Logger2.log(" dispatchMoveEvent isMultiMoveOrDrag ", "GLSolleLiaFaceContour", isMultiMove)
        if (isMultiMove) {
            // Several pointers transform the container with zoom and rotation. A single-finger
            // drag scrolls and sends the rectangle from the start to the current image point as an
            // unfinished mask event. A multi-finger gesture reduced to one finger only scrolls.
            if (count > 1) {
                ContainerMatrixState.onTouchMove(dx, dy, zoom, rotation)
            } else if (isSingleDrag) {
                // Needs a start already recorded by onTouchReleaseAt.
                if (downX > 0 || downY > 0) {
                    val bounds = CropRegionTracker.getInstance().bounds
                    val drawWidth = bounds.width() / scaleX
                    val drawHeight = bounds.height() / scaleY
                    val mapped = PointF(point.x / drawWidth, point.y / drawHeight)
                    lastX = mapped.x
                    lastY = mapped.y
                    ContainerMatrixState.onTouchScroll(dx, dy)
                    val context = AppApplication.mContext
                    val container = com.applovin.impl.sdk.CheckUtils.requireEditorManager(context, "mContext", context, "getInstance(...)").containerItem
                    dispatchMaskEvent(downX, downY, lastX, lastY, container.scale, false)
                }
            } else {
                ContainerMatrixState.onTouchScroll(dx, dy)
            }
        }
        // The base handler runs for every event, whether moving or not.
        super.dispatchTouch(count, point, dx, dy, x, y, zoom, rotation)
    }

    override fun onScale(scale: Float) {
        Logger.log("GLSolleLiaFaceContour", " dispatchScaleEvent ")
        // A pinch counts as movement, so taps are ignored until onLayerChanged.
        if (!isMultiMove) isMultiMove = true
        if (isMultiMove) {
            ContainerMatrixState.onPinchScale(scale)
        }
    }

    override fun onLayerChanged(point: PointF, isCanceled: Boolean) {
        // Only a gesture that moved resets the container and notifies callbacks; a single drag
        // also sends its final rectangle with isFinish true.
        if (isMultiMove) {
            ContainerMatrixState.resetContainerState()
            notifyTouchEnd()
            if (isSingleDrag) {
                val context = AppApplication.mContext
                val container = com.applovin.impl.sdk.CheckUtils.requireEditorManager(context, "mContext", context, "getInstance(...)").containerItem
                dispatchMaskEvent(downX, downY, lastX, lastY, container.scale, true)
            }
        }
        // Positions return to zero, the unset value, so the next gesture records fresh starts; the
        // drag kind flags stay until onTouchReleaseAt.
        firstX = 0f
        firstY = 0f
        downX = 0f
        downY = 0f
        lastX = 0f
        lastY = 0f
        isMultiMove = false
    }

    override fun isAdjustable(): Boolean {
        return false
    }
}
