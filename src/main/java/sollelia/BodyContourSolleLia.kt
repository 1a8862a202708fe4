/*
 * Draws rounded corner brackets around body regions taken from an AdjustState and lets a tap
 * select one of them, while drags and pinches beyond the touch slop go to the container's pan and
 * zoom. onTouchEvent rebuilds the scope list and stroke sizes from the processor. onTouch
 * re-normalizes those scopes when a vertical band of the image is stretched, and both end by
 * calling updateScopeBounds, while draw and hit testing read each scope's scaledRect. Tap handlers
 * map the view point into container coordinates with toMaskPoint, pick a scope with
 * findContourIndexAt and report it through EventBus. The isMultiMoveOrDrag flag is latched in
 * dispatchTouch or onScale and cleared in onLayerChanged, and while it is set, taps are ignored.
 */
package sollelia

import android.graphics.Canvas
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.view.ViewConfiguration
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import app.container.ContainerMatrixState
import debug.DebugLogger
import doodle.DistanceUtil
import doodle.WeightedDistanceUtil
import app.editor2.EditorManager
import app.events.EventBus
import app.geom.IntSize
import logging.Logger2
import app.events.model.ScopeChangedEvent
import app.events.model.ScopeSelectedEvent
import selective.AdjustState
import selective.BodyScopeInfo
import selective.SelectiveStyle
import logging.Logger
import app.ui.view.DimensionUtils
import kotlin.math.abs
import kotlin.math.sqrt

class BodyContourSolleLia : TouchTool() {

    companion object {
        private const val TAG = "GLSolleLiaBodyContour"
        private const val CLICK_THRESHOLD = 300L

        /**
         * Calls onStart on every callback registered with GLTouchManager, skipping null entries.
         * The tap handlers and onLayerChanged call it once a gesture has been handled here.
         */
        @JvmStatic
        fun notifyListenersReset() {
            val callbacks = GLTouchManager.getInstance().callbackMap
            for ((_, callback) in callbacks) {
                callback?.onStart()
            }
        }
    }

    /**
     * Scope rectangle in view pixels, rounded outward to whole pixels. Its width and height are
     * the divisors in toMaskPoint and the limits checked in onTouchReleaseAt.
     */
    val bounds = RectF()
    /**
     * Container size in pixels (the startPoint size after onTouch). Divided by the bounds size, it
     * gives the factor from view to container coordinates.
     */
    var scaleX = 0f
    var scaleY = 0f

    var strokeWidth = 0f
    var cornerLength = 0f
    var hasContours = false

    /**
     * Region rects from the processor, indexed by scope id. At least two are needed before
     * brackets are drawn and before tap events are posted.
     */
    var contourRects: Array<RectF> = Array(0) { RectF() }

    val scopes = ArrayList<BodyScopeInfo>()
    var imageSize = IntSize(0, 0)
    var baseSize = IntSize(0, 0)
    /**
     * Scope id of the highlighted region; -1 means none.
     */
    var selectedIndex = -1
    val contourPath = Path()

    var touchSlop = 20
    var firstActionX = 0f
    var firstActionY = 0f
    var isMultiMoveOrDrag = false

    var pendingSize: IntSize? = null
    var previewSize = IntSize(0, 0)
    var useCenter = false

    var clickable = true
    var lastDownTimeMillis = 0L
    var lastClickTimeMillis = 0L
    /**
     * Shared result object of toMaskPoint, overwritten on each call.
     */
    val mapPoint = PointF()

    /**
     * Resets stroke and contour state first, so a processor that isn't an AdjustState leaves
     * contourRects empty and hasContours false, and nothing is drawn. Null input returns without
     * touching any state.
     */
    override fun onTouchEvent(processor: SelectiveStyle?) {
        val touch = processor ?: return

        useCenter = false
        hasContours = false
        strokeWidth = 0f
        cornerLength = 0f
        contourRects = emptyArray()

        if (touch is AdjustState) {
            val scopeRect = touch.scopeRect
            val rect = Rect()
            scopeRect.roundOut(rect)

            bounds.set(rect)
            val containerItem = BaseView.requestManager.containerItem
            scaleX = containerItem.width.toFloat()
            scaleY = containerItem.height.toFloat()

            val originalImageSize = IntSize(scaleX.toInt(), scaleY.toInt())
            val scaledScopeSize = IntSize(bounds.width().toInt(), bounds.height().toInt())
            baseSize = originalImageSize
            imageSize = scaledScopeSize
            previewSize = originalImageSize

            val width = bounds.width()
            // Worked example: if 3dp is 9px, the bounds are 1080 wide and the container is 2160
            // wide, the stroke is 9 / 1080 * 2160 = 18 container pixels.
            strokeWidth = DimensionUtils.dpToPixels(3f) / width * scaleX
            strokePaint.strokeWidth = strokeWidth
            cornerLength = 3 * strokeWidth

            selectedIndex = touch.count

            scopes.clear()
            val baseRegions = touch.regions
            val rawRegions = touch.subRegions

            // Scopes are built only when both region lists are non-empty. Otherwise scopes stays
            // empty and contourRects keeps its empty reset value.
            if (baseRegions.isNotEmpty() && rawRegions.isNotEmpty()) {
                contourRects = baseRegions
                var index = 0
                rawRegions.forEach { raw ->
                    val l = index++
                    val scaledRect = RectF(raw)
                    val info = BodyScopeInfo()
                    // Normalizes each region by the container size, so a left edge of 540 in a
                    // 2160-wide container becomes 0.25. The raw rect is kept in originalRect so
                    // that onTouch can normalize it again.
                    info.left = scaledRect.left / originalImageSize.width
                    info.top = scaledRect.top / originalImageSize.height
                    info.right = scaledRect.right / originalImageSize.width
                    info.bottom = scaledRect.bottom / originalImageSize.height
                    info.originalRect.set(scaledRect)
                    // The id is the region's position in subRegions, so the id returned by
                    // findContourIndexAt can index both scopes and contourRects directly.
                    info.id = l

                    Logger.log(TAG, "buildFaceScopeInfo: $info")
                    scopes.add(info)
                }
                updateScopeBounds()
            }

            // Fewer than two regions leave nothing to choose between, so the brackets stay hidden
            // and the state is None.
            if (contourRects.size < 2) {
                hasContours = false
                state = TouchEffectState.None
            } else {
                hasContours = true
                state = TouchEffectState.Main
            }
            touchSlop = ViewConfiguration.get(BaseView.appContext).scaledTouchSlop
        }

        if (scopes.isNotEmpty()) {
            val size = scopes.size
            val index = selectedIndex
            // Posts the initial selection only when the index from touch.count addresses both
            // lists. Stale scopes kept after a non-AdjustState call fail this check, because
            // contourRects was just emptied.
            if (index in 0 until size && index < contourRects.size) {
                EventBus.getInstance().post(
                    ScopeChangedEvent(
                        finished = true,
                        bounds = contourRects[selectedIndex],
                        originalBounds = RectF(scopes[selectedIndex].originalRect),
                        selectedFaceIndex = selectedIndex,
                        isUpEvent = true
                    )
                )
            }
        }
    }

    /**
     * Re-normalizes every scope after the part of the image between startAngle and endAngle
     * (fractions of height) is stretched by radius. The cast throws for any processor other than
     * AdjustState. Nothing changes unless scopes exist and both imageSize and baseSize are
     * positive.
     */
    override fun onTouch(processor: SelectiveStyle) {
        val touch = processor as AdjustState
        val scopeRect = touch.scopeRect
        val rect = Rect()
        scopeRect.roundOut(rect)
        val oldImageSize = touch.endPoint

        val normalizedSize = imageSize
        val normalizedBaseSize = baseSize
        val scope = scopes

        if (scope.isNotEmpty() && normalizedSize.width > 0 && normalizedSize.height > 0 && normalizedBaseSize.width > 0 && normalizedBaseSize.height > 0) {
            val startAngle = touch.startAngle
            val endAngle = touch.endAngle
            val radius = touch.radius

            val startSize = touch.startPoint
            this.scaleX = startSize.width.toFloat()
            this.scaleY = startSize.height.toFloat()

            // Horizontal edges are scaled by imageSize width over baseSize width, then normalized
            // by the endPoint size.
            val sizeRatio = normalizedSize.width / normalizedBaseSize.width.toFloat()
            scope.forEach { scopeInfo ->
                val originalRect = scopeInfo.originalRect
                // The case is chosen from the scope's current normalized top and bottom, which
                // earlier calls of this method have already rewritten.
                if (scopeInfo.bottom <= startAngle) {
                    // Scope lies entirely above the stretched band
                    scopeInfo.left = originalRect.left * sizeRatio / oldImageSize.width
                    scopeInfo.top = originalRect.top * sizeRatio / oldImageSize.height
                    scopeInfo.right = originalRect.right * sizeRatio / oldImageSize.width
                    scopeInfo.bottom = originalRect.bottom * sizeRatio / oldImageSize.height
                } else if (scopeInfo.top >= endAngle) {
                    // Scope lies entirely below the stretched band and is shifted by the height change
                    scopeInfo.left = originalRect.left * sizeRatio / oldImageSize.width
                    // heightOffset is the endPoint height minus the imageSize height. It is added
                    // to both edges, so the scope moves with the content below the band.
                    val heightOffset = oldImageSize.height - normalizedSize.height
                    val topOffset = originalRect.top * sizeRatio + heightOffset
                    scopeInfo.top = topOffset / oldImageSize.height
                    scopeInfo.right = originalRect.right * sizeRatio / oldImageSize.width
                    scopeInfo.bottom = (originalRect.bottom * sizeRatio + heightOffset) / oldImageSize.height
                } else {
                    // Scope overlaps the stretched band and is scaled with it
                    scopeInfo.left = originalRect.left * sizeRatio / oldImageSize.width
                    scopeInfo.right = originalRect.right * sizeRatio / oldImageSize.width

                    // Worked example: base height 1000, band 0.4 to 0.6 and radius 1.5 give
                    // targetHeight 0.2 * 1000 * 0.5 + 1000 = 1100 and scaledTop 400. A scope
                    // spanning 450 to 550 becomes 50 to 150 relative to the band. After stretching
                    // its top is 75 and its bottom 225, giving 475 / 1100 ≈ 0.432 and 625 / 1100 ≈
                    // 0.568.
                    val targetHeight = (endAngle - startAngle) * normalizedBaseSize.height * (radius - 1.0f) + normalizedBaseSize.height
                    val scaledTop = normalizedBaseSize.height * startAngle
                    val rawRect = RectF()
                    rawRect.left = originalRect.left
                    rawRect.right = originalRect.right
                    rawRect.top = originalRect.top - scaledTop
                    rawRect.bottom = originalRect.bottom - scaledTop

                    val rect2 = RectF(rawRect)
                    rect2.top = rawRect.top + rawRect.top * (radius - 1.0f)
                    rect2.bottom = rawRect.height() * (radius - 1.0f) + rawRect.height() + rect2.top

                    val scaledTopAbsolute = rect2.top + scaledTop
                    val bottomAbsolute = rect2.bottom + scaledTop
                    scopeInfo.top = scaledTopAbsolute / targetHeight
                    scopeInfo.bottom = bottomAbsolute / targetHeight
                }
            }

            // The stroke is recomputed against the new bounds width and the startPoint width, with
            // the same formula as in onTouchEvent.
            this.bounds.set(rect)
            val width = rect.width()
            this.strokeWidth = DimensionUtils.dpToPixels(3f).toFloat() / width * this.scaleX
            this.strokePaint.strokeWidth = this.strokeWidth
            this.cornerLength = this.strokeWidth * 3
            val size = touch.startPoint
            previewSize = IntSize(size.width, size.height)
            updateScopeBounds()
        }
    }

    override fun onRelease() {
    }

    /**
     * Passes the container scale, truncated to whole pixels, and the useCenter flag to each
     * scope's updateRect. Returns at once when there are no scopes.
     */
    fun updateScopeBounds() {
        if (scopes.isEmpty()) return
        val scaleW = scaleX.toInt()
        val scaleH = scaleY.toInt()
        val referenceSize = pendingSize ?: (previewSize.takeIf { it.width > 0 && it.height > 0 })
        scopes.forEach {
            if (useCenter && referenceSize != null) {
                it.updateRect(scaleW, scaleH, true)
            } else {
                it.updateRect(scaleW, scaleH, useCenter)
            }
        }
    }

    /**
     * Skipped unless onTouchEvent found at least two regions. The stroke width and cornerLength
     * set elsewhere are replaced here on every frame by the zoom-adjusted value.
     */
    override fun draw(canvas: Canvas) {
        if (!hasContours) return
        val containerItem = EditorManager.getInstance(AppApplication.mContext).containerItem
        val width = strokeWidth
        val scale = containerItem.scale
        // Divides by the zoom so the stroke looks constant, then clamps it to between 2px and the
        // base width. If strokeWidth is below 2, the 2px floor wins. Example: width 18 at scale 3
        // gives 6; at scale 20 it gives 0.9, clamped to 2.
        val clamped = (1.0f / scale * width).coerceAtMost(strokeWidth).coerceAtLeast(2f)
        cornerLength = 3 * clamped
        strokePaint.strokeWidth = clamped

        val cornerRadius = cornerLength
        // With clamped at 6, cornerRadius is 18, and the quarter arc inside that 18-pixel square
        // ends 9 pixels from the corner. Each straight tick runs from about 8.2 to 19.8, so it
        // slightly overlaps the arc's end.
        val innerStart = cornerRadius / 2.2f
        val innerEnd = cornerRadius * 1.1f

        for (i in scopes.indices) {
            val scope = scopes[i]
            // The selected scope uses activeColor and all others use idleColor. The path is reset
            // for each scope, so each scope is drawn on its own.
            strokePaint.color = if (i == selectedIndex) activeColor else idleColor

            contourPath.reset()
            val rect = scope.scaledRect

            // Top-left
            contourPath.addArc(
                rect.left,
                rect.top,
                rect.left + cornerRadius,
                rect.top + cornerRadius,
                180f,
                90f
            )
            // Each corner is a quarter arc plus two straight ticks, one along each edge meeting at
            // that corner. The ticks are added as separate subpaths with moveTo, so they are not
            // joined to the arc.
            contourPath.moveTo(rect.left + innerStart, rect.top)
            contourPath.lineTo(rect.left + innerEnd, rect.top)
            contourPath.moveTo(rect.left, rect.top + innerStart)
            contourPath.lineTo(rect.left, rect.top + innerEnd)

            // Top-right
            contourPath.addArc(
                rect.right - cornerRadius,
                rect.top,
                rect.right,
                rect.top + cornerRadius,
                270f,
                90f
            )
            contourPath.moveTo(rect.right - innerEnd, rect.top)
            contourPath.lineTo(rect.right - innerStart, rect.top)
            contourPath.moveTo(rect.right, rect.top + innerStart)
            contourPath.lineTo(rect.right, rect.top + innerEnd)

            // Bottom-right
            contourPath.addArc(
                rect.right - cornerRadius,
                rect.bottom - cornerRadius,
                rect.right,
                rect.bottom,
                0f,
                90f
            )
            contourPath.moveTo(rect.right - innerEnd, rect.bottom)
            contourPath.lineTo(rect.right - innerStart, rect.bottom)
            contourPath.moveTo(rect.right, rect.bottom - innerEnd)
            contourPath.lineTo(rect.right, rect.bottom - innerStart)

            // Bottom-left
            contourPath.addArc(
                rect.left,
                rect.bottom - cornerRadius,
                rect.left + cornerRadius,
                rect.bottom,
                90f,
                90f
            )
            contourPath.moveTo(rect.left + innerStart, rect.bottom)
            contourPath.lineTo(rect.left + innerEnd, rect.bottom)
            contourPath.moveTo(rect.left, rect.bottom - innerEnd)
            contourPath.lineTo(rect.left, rect.bottom - innerStart)

            canvas.drawPath(contourPath, strokePaint)
        }
    }


    /**
     * toggle is true when the tapped scope was already selected, and it is sent as the first
     * ScopeChangedEvent argument. selectedIndex is updated on every hit, but events go out only
     * when there are two or more regions. originalBounds here comes from scaledRect, not from
     * originalRect as in onTouchEvent.
     */
    fun performClickEvent(eventStart: PointF) {
        Logger.log(TAG, "performClickEvent")
        val mapped = toMaskPoint(eventStart)
        val index = findContourIndexAt(mapped.x, mapped.y)
        if (index >= 0) {
            val bounds = contourRects[index]
            val originalBounds = RectF(scopes[index].scaledRect)
            val toggle = selectedIndex == index
            selectedIndex = index
            if (contourRects.size >= 2) {
                EventBus.getInstance().post(ScopeSelectedEvent(index))
                EventBus.getInstance().post(ScopeChangedEvent(toggle, bounds, originalBounds, index, false))
            }
        }
    }


    /**
     * Returns the id of the scope whose scaledRect contains the point, or -1 when none does.
     * Overlaps are resolved by squared distance to each rect's center: at (50, 50), a center at
     * (60, 50) scores 100 and beats one at (50, 80), which scores 900.
     */
    fun findContourIndexAt(x: Float, y: Float): Int {
        val touchedScopes = scopes
            .mapNotNull { scope ->
                val rect = scope.scaledRect
                if (rect.contains(x, y)) scope to rect else null
            }
            .toList()

        if (touchedScopes.isEmpty()) return -1
        // Among overlapping scopes, pick the one whose center is nearest to the point
        val nearest = touchedScopes.minByOrNull { (_, rect) ->
            val dx = x - rect.centerX()
            val dy = y - rect.centerY()
            dx * dx + dy * dy
        }?.first
        return nearest?.id ?: -1
    }


    /**
     * Scales a view point by container size over bounds size, with each scale floored at 1.
     * Example: bounds 1080 wide and scaleX 2160 map x 300 to 600. The returned object is mapPoint
     * itself, so a second call overwrites the first result.
     */
    fun toMaskPoint(point: PointF): PointF {
        val scopeWidth = bounds.width()
        val scopeHeight = bounds.height()
        val width = if (scaleX < 1.0f) 1.0f else scaleX
        val height = if (scaleY < 1.0f) 1.0f else scaleY
        return mapPoint.apply {
            set(point.x * width / scopeWidth, point.y * height / scopeHeight)
        }
    }

    override fun onTouchDown(point: PointF, x: Float, y: Float, unusedDx: Float, unusedDy: Float) {}
    override fun onTouchMove(point: PointF, x: Float, y: Float) {}

    /**
     * Taps are ignored once a drag or pinch has been detected. The debounce timestamp is updated
     * even for suppressed taps, so after a tap at 0 ms, taps at 200 and 450 ms are both dropped
     * (250 ms is still under 300). lastClickTimeMillis is shared with onTouchMoveAt, so each
     * method also debounces the other.
     */
    override fun onTouchPress(point: PointF, unusedDx: Float, unusedDy: Float) {
        Logger.log(TAG, "dispatchClickEvent isMultiMoveOrDrag=${isMultiMoveOrDrag} clickable=$clickable")
        if (isMultiMoveOrDrag) return
        if (clickable) {
            val now = System.currentTimeMillis()
            val trigger = now - lastClickTimeMillis > CLICK_THRESHOLD
            lastClickTimeMillis = now
            if (trigger) performClickEvent(point)
        }
        notifyListenersReset()
    }

    /**
     * Same debounce and click path as onTouchPress, using the same timestamp. Listeners are
     * notified unless a drag is in progress.
     */
    override fun onTouchMoveAt(point: PointF, unusedDx: Float, unusedDy: Float) {
        Logger.log(TAG, "dispatchDoubleClickEvent isMultiMoveOrDrag=${isMultiMoveOrDrag} clickable=$clickable")
        if (isMultiMoveOrDrag) return
        if (clickable) {
            val now = System.currentTimeMillis()
            val trigger = now - lastClickTimeMillis > CLICK_THRESHOLD
            lastClickTimeMillis = now
            if (trigger) performClickEvent(point)
        }
        notifyListenersReset()
    }

    /**
     * Points outside 0..width and 0..height of bounds are dropped before the drag flag is cleared.
     * A hit on any scope, debounced separately through lastDownTimeMillis, calls onStop on every
     * registered callback, the counterpart of the onStart calls in notifyListenersReset.
     */
    override fun onTouchReleaseAt(point: PointF, x: Float, y: Float) {
        val bounds = this.bounds
        val scopeWidth = bounds.width()
        val scopeHeight = bounds.height()
        if (point.x < 0.0f || point.y < 0.0f || point.x > scopeWidth || point.y > scopeHeight) {
            return
        }
        Logger.log(TAG, "dispatchDownEvent")
        isMultiMoveOrDrag = false

        if (!clickable) return
        val now = System.currentTimeMillis()
        val trigger = now - lastDownTimeMillis > CLICK_THRESHOLD
        lastDownTimeMillis = now
        if (!trigger) return
        val mapped = toMaskPoint(point)
        val index = findContourIndexAt(mapped.x, mapped.y)
        if (index >= 0) {
            val listeners = GLTouchManager.getInstance().callbackMap
            for ((_, callback) in listeners) {
                callback?.onStop()
            }
        }
    }

    override fun dispatchTouch(
        pointerCount: Int,
        point: PointF,
        x: Float,
        y: Float,
        xRate: Float,
        yRate: Float,
        dx: Float,
        dy: Float
    ) {
        // A zero or negative stored coordinate counts as unset, so the first event of a gesture
        // records its position as the origin. An origin lying exactly on 0 is recorded again on
        // the next event.
        if (firstActionX <= 0.0f || firstActionY <= 0.0f) {
            firstActionX = xRate
            firstActionY = yRate
        }
        val originX = firstActionX
        val originY = firstActionY
        DebugLogger.log(
            touchSlop,
            TAG,
            Logger2.build("checkIsMinSpace actionX=", xRate, " actionY=", yRate, " first=(")
                .append(originX).append(",").append(originY).append(") slop=")
        )
        // The distance from the origin is built by the DistanceUtil and WeightedDistanceUtil
        // helpers and compared with touchSlop. Once it reaches the slop, isMultiMoveOrDrag stays
        // set until onLayerChanged.
        val absX = abs(xRate - firstActionX)
        val squaredX = DistanceUtil.scaledDelta(xRate, firstActionX, absX)
        val absY = abs(yRate - firstActionY)
        val distance = sqrt(
            WeightedDistanceUtil.weightedDistance(yRate, firstActionY, absY, squaredX).toDouble()
        )
        if (!(distance < touchSlop) && !isMultiMoveOrDrag) {
            isMultiMoveOrDrag = true
        }
        // Two or more pointers move the container using the deltas, and one pointer scrolls it.
        // The event is always forwarded to super afterwards.
        if (isMultiMoveOrDrag) {
            if (pointerCount > 1) {
                ContainerMatrixState.onTouchMove(x, y, dx, dy)
            } else {
                ContainerMatrixState.onTouchScroll(x, y)
            }
        }
        super.dispatchTouch(pointerCount, point, x, y, xRate, yRate, dx, dy)
    }

    /**
     * Any pinch marks the gesture as a drag, so its release is not treated as a tap, and then
     * scales the container.
     */
    override fun onScale(scaleFactor: Float) {
        if (!isMultiMoveOrDrag) {
            isMultiMoveOrDrag = true
        }
        if (isMultiMoveOrDrag) {
            ContainerMatrixState.onPinchScale(scaleFactor)
        }
    }

    /**
     * Ends a gesture: if it was a drag or pinch, the container state is reset and listeners get
     * onStart. The origin and the flag are cleared, so the next gesture measures the slop afresh.
     */
    override fun onLayerChanged(point: PointF, isCanceled: Boolean) {
        Logger.log(TAG, "dispatchUpEvent")
        if (isMultiMoveOrDrag) {
            ContainerMatrixState.resetContainerState()
            notifyListenersReset()
        }
        firstActionX = 0.0f
        firstActionY = 0.0f
        isMultiMoveOrDrag = false
    }
}
