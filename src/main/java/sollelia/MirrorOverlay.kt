/*
 * Keeps two circular handles, one flipped (reported as left) and one not (reported as right), over
 * a preview rectangle that ContainerMatrixState.rectMatrix maps onto the screen, and reports their
 * places and sizes as ratios to a weakly held TransformListener. onTouchEvent must run first: it
 * sizes and places the handles and registers with ItemObserverHub, whose region, crop and
 * transform callbacks then rebuild mappedRect and clipRect and pull the handles back inside. Touch
 * callbacks pick a handle on down, drag or resize it on move, and clear every gesture flag on up
 * or when the pointer count changes.
 */
package sollelia

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import app.callback.CropListener
import app.callback.TransformListener
import app.editor2.EditorManager
import app.container.ContainerMatrixState
import app.geom.IntSize
import app.image.ImageUtils
import interpolation.Interpolation
import logging.Logger2
import app.model2.Scene
import app.model2.Transform2D
import androidx.core.math.MathUtils
import com.alnolix.midaza.AppApplication
import doodle.DistanceUtil
import doodle.WeightedDistanceUtil
import layout.CropRegionTracker
import layout.ItemObserverHub
import app.editor.adapter.PaintItemTypeResolver
import midaza.bodyeditor.faceapp.R
import selective.AdjustPoint
import selective.ScopeItem
import selective.SelectiveStyle
import java.lang.ref.WeakReference
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

class MirrorOverlay : BaseTouchHandler(), ItemObserverHub.Callback, CropListener {

    private var isVisible = true

    /**
     * Drag threshold: onLayoutMove drops moves whose distance from the down point stays under this
     * value.
     */
    private val touchRadius = 10f
    /**
     * Image coordinates of the last down event; onTouchUp and onPointerCountChanged zero them.
     */
    private var startX = 0f
    private var startY = 0f
    /**
     * Set in onTouchEnd when the lift lands inside the pressed handle; with wasMainPressed it
     * blocks dragging and lets onScale resize.
     */
    private var isTouchingMain = false

    private var selectedHandle: AdjustPoint? = null
    /**
     * onTouchEvent appends a flipped handle and then an unflipped one, so the flipped one is
     * checked first on touch down.
     */
    private val handles = ArrayList<AdjustPoint>()
    /**
     * Preview region before the container matrix is applied; mappedRect is this rectangle in
     * screen space.
     */
    private val previewRect = RectF()
    private val containerSize = IntSize(0, 0)
    private var handleSize = 0f
    private var handleSpacing = 0f
    private var minScale = 0f
    private var maxHandleSize = 0f
    /**
     * Refreshed by clampScale and onTouchEvent; the gesture handlers clamp radii to the range from
     * minScale to maxScale.
     */
    private var maxScale = 0f
    /**
     * Caps a radius at 0.75 of the shorter clip side, since clampScale computes base * 1.5 / 2.
     */
    private val maxScaleRatio = 1.5f
    /**
     * Held weakly so this overlay does not keep the listener alive; onRelease clears it.
     */
    private var listenerRef: WeakReference<TransformListener>? = null

    /** 当前物体映射到屏幕上的矩形 */
    private val mappedRect = RectF()
    /** 容器与映射矩形相交的可显示区域 */
    private val clipRect = RectF()

    private var wasMainPressed = false           // 遮罩框是否按下
    private var isDetached = false           // 当前是否为多点触控分离状态

    /**
     * Outline paint whose width onTouchEvent sets to three times that of strokePaint.
     */
    private val strokePaint2: Paint = PaintItemTypeResolver.createAntiAliasPaint(true).apply {
        style = Paint.Style.STROKE
    }
    /**
     * Maps this.previewRect, not the local copy, into mappedRect. updateClipRect and
     * notifyPositions read mappedRect, so this must run before them.
     */
    private fun updatePreviewMatrix() {
        val previewRect = ContainerMatrixState.previewRect
        ContainerMatrixState.rectMatrix.mapRect(mappedRect, this.previewRect)
    }

    /**
     * Intersects the container bounds with mappedRect. For example, a 1080x1920 container and a
     * mappedRect of (100, -50, 1200, 800) give (100, 0, 1080, 800). If the two do not overlap,
     * setIntersect leaves clipRect unchanged.
     */
    private fun updateClipRect() {
        val canvas = RectF(0f, 0f, containerSize.width.toFloat(), containerSize.height.toFloat())
        clipRect.setIntersect(canvas, mappedRect)
    }

    /**
     * Recomputes minScale and maxScale from the shorter side of rect, then clamps radius into that
     * range. For example, a 600x400 rect with maxHandleSize 60 gives base 400, minScale 60 and
     * maxScale 300, so a radius of 350 becomes 300. When base is below maxHandleSize, minScale
     * equals base.
     */
    private fun clampScale(rect: RectF, radius: Float): Float {
        val base = min(rect.width(), rect.height())
        minScale = minOf(base, maxHandleSize)
        maxScale = max(base * maxScaleRatio / 2f, minScale)
        if (radius > maxScale) return maxScale
        if (radius < minScale) return minScale
        return radius
    }

    // 将所有的 handles 限定到 clipRect 中，不允许超出
    private fun clampHandlesToRect() {
        // A single PointF is reused for every handle. Each axis is snapped to the nearest edge on
        // its own, so (50, 900) against (100, 0, 1080, 800) becomes (100, 800). setCenter runs
        // even for handles that were already inside.
        val corrected = PointF()
        handles.forEach { handle ->
            corrected.set(handle.center)
            var cx = corrected.x
            var cy = corrected.y

            if (!clipRect.contains(cx, cy)) {
                // 只有超出范围才修正
                if (clipRect.left > cx) {
                    cx = clipRect.left
                } else if (clipRect.right < cx) {
                    cx = clipRect.right
                }

                if (clipRect.top > cy) {
                    cy = clipRect.top
                } else if (clipRect.bottom < cy) {
                    cy = clipRect.bottom
                }

                corrected.set(cx, cy)
            }
            handle.setCenter(corrected)
        }
    }

    /** Reports to [listener] (held weakly) from now on, starting with where the circles stand. */
    fun setListener(listener: TransformListener) {
        listenerRef = WeakReference(listener)
        notifyPositions()
    }

    /**
     * Signals a reset to the listener; the move and scale handlers call this before
     * notifyPositions.
     */
    private fun notifyListener() {
        listenerRef?.get()?.onReset()
    }

    /**
     * Maps each handle center back through the inverse matrix into preview coordinates and clamps
     * it inside the preview. It then divides by the preview size to get 0..1 ratios. The radius
     * ratio uses mappedRect width instead. For example, a preview of (0, 0, 800, 600), a center
     * mapping back to (200, 300), a radius of 40 and a mapped width of 400 give 0.25, 0.5 and 0.1.
     * With no handles, zeros are sent for both sides.
     */
    private fun notifyPositions() {
        val left = PointF()
        val right = PointF()
        var leftRadius = 0f
        var rightRadius = 0f
        handles.forEach { handle ->
            var copy = PointF(handle.center.x, handle.center.y)
            val invertMatrix = ContainerMatrixState.invertMatrix
            val points = FloatArray(2)
            invertMatrix.mapPoints(points, floatArrayOf(copy.x, copy.y))
            copy = PointF(points[0] - previewRect.left, points[1] - previewRect.top)
            // Relative to the on-screen width so that onRegionChanged can restore the radius by
            // multiplying by mappedRect.width().
            val gg = handle.radius / mappedRect.width().toFloat()
            if (handle.flipped) {
                left.set(
                    MathUtils.clamp(copy.x, 0f, previewRect.width()),
                    MathUtils.clamp(copy.y, 0f, previewRect.height())
                )
                leftRadius = gg
            } else {
                right.set(
                    MathUtils.clamp(copy.x, 0f, previewRect.width()),
                    MathUtils.clamp(copy.y, 0f, previewRect.height())
                )
                rightRadius = gg
            }
        }
        listenerRef?.get()?.onTransform(
            left.x / previewRect.width().toFloat(),
            left.y / previewRect.height().toFloat(),
            leftRadius,
            right.x / previewRect.width().toFloat(),
            right.y / previewRect.height().toFloat(),
            rightRadius
        )
    }

    /**
     * Only stores the flag; nothing else here changes with it.
     */
    override fun onEnabledChange(enabled: Boolean) {
        if (this.isVisible == enabled) return
        this.isVisible = enabled
    }

    /**
     * Recomputes geometry, clamps centers and then radii, and reports positions before the reset
     * signal.
     */
    override fun onCropCancel() {
        updatePreviewMatrix()
        updateClipRect()
        clampHandlesToRect()
        handles.forEach { handle ->
            handle.setRadius(clampScale(clipRect, handle.radius))
        }
        notifyPositions()
        notifyListener()
    }

    /**
     * Restores handles from the stored ratios on the first layer. Radius ratios are multiplied by
     * the mapped width, which reverses notifyPositions, and centers go through restoreCenterPoint.
     * The restored radii are not passed through clampScale here, only the centers are clamped.
     */
    override fun onRegionChanged(
        previewRect: RectF,
        previewContainer: IntSize,
        containerItem: Scene
    ) {
        this.containerSize.width = previewContainer.width
        this.containerSize.height = previewContainer.height
        this.previewRect.set(previewRect)
        updatePreviewMatrix()
        updateClipRect()
        val property = containerItem.getFirstLayer().bodyProperty.breastsProperty
        val leftRadius = property.leftRadius
        val rightRadius = property.rightRadius
        handles.forEach { handle ->
            if (handle.flipped) {
                handle.setRadius(mappedRect.width() * leftRadius)
            } else {
                handle.setRadius(mappedRect.width() * rightRadius)
            }
        }
        val leftCenter = property.leftCenterPoint
        val rightCenter = property.rightCenterPoint
        handles.forEach { handle ->
            if (handle.flipped) {
                handle.setCenter(restoreCenterPoint(previewRect, leftCenter))
            } else {
                handle.setCenter(restoreCenterPoint(previewRect, rightCenter))
            }
        }
        clampHandlesToRect()
        notifyPositions()
    }

    /**
     * A null transform is ignored. Otherwise only the centers are re-clamped, and nothing is
     * reported.
     */
    override fun onChanged(transform: Transform2D?) {
        if (transform == null) return
        updatePreviewMatrix()
        updateClipRect()
        clampHandlesToRect()
    }

    /**
     * Like onCropCancel with the new rectangle, but sends no reset.
     */
    override fun onRegionSelected(rect: RectF, isResize: Boolean) {
        previewRect.set(rect)
        updatePreviewMatrix()
        updateClipRect()
        clampHandlesToRect()
        handles.forEach { handle ->
            handle.setRadius(clampScale(clipRect, handle.radius))
        }
        notifyPositions()
    }

    override fun draw(canvas: Canvas) {
    }

    /**
     * Only ScopeItem styles set up the overlay. The preview size and bounds come from
     * CropRegionTracker rather than from onRegionChanged.
     */
    override fun onTouchEvent(item: SelectiveStyle?) {
        val styleItem = item as? ScopeItem ?: return
        val previewSize = CropRegionTracker.getInstance().size
        containerSize.width = previewSize.width
        containerSize.height = previewSize.height
        val previewBounds = CropRegionTracker.getInstance().bounds
        previewRect.set(previewBounds)
        val centerPoint = previewRect.centerX() to previewRect.centerY()
        handleSize = getAppContext().resources.getDimension(R.dimen.dp_35)
        handleSpacing = getAppContext().resources.getDimension(R.dimen.dp_24)
        maxHandleSize = getAppContext().resources.getDimension(R.dimen.dp_20)
        // Stroke width scales with the container width through the item's alpha, and is halved on
        // tablets.
        var strokeWidth = styleItem.alpha * containerSize.width.toFloat()
        if (isTablet()) {
            strokeWidth *= 0.5f
        }
        strokePaint.strokeWidth = strokeWidth
        strokePaint.color = colorPrimary
        strokePaint.setShadowLayer(8f, 0f, 0f, Color.parseColor("#30000000"))
        strokePaint2.strokeWidth = strokeWidth * 3
        strokePaint2.setShadowLayer(12f, 0f, 0f, Color.parseColor("#30000000"))
        // The arrow icon is scaled to a fifteenth of the container width, and half that on
        // tablets.
        val bitmapSize = if (isTablet()) {
            containerSize.width.toFloat() / 15f * 0.5f
        } else {
            containerSize.width.toFloat() / 15f
        }
        val bitmap = ImageUtils.scaleToMaxSide(arrowBitmap, bitmapSize)
        updatePreviewMatrix()
        updateClipRect()
        // The handle radius is capped by the shorter clip side. For example, with a 300x300 clip,
        // handleSize 105, handleSpacing 72 and maxHandleSize 60: minScale is 60 and 240 does not
        // exceed 300, but 420 does, so the radius becomes 75 and the gap (300 - 300) / 2 clamps
        // the spacing to 0.
        var cappedHandleSize = handleSize
        var cappedHandleSpacing = handleSpacing / 2f
        val cropRectWidth = min(clipRect.width(), clipRect.height())
        minScale = minOf(cropRectWidth, maxHandleSize)
        maxScale = max(maxScaleRatio * cropRectWidth / 2f, minScale)
        // When even four minimum radii do not fit, the handles fall back to minScale and the
        // spacing shrinks to what is left.
        if (minScale * 4f > cropRectWidth) {
            cappedHandleSize = minScale
            val handleGap = (clipRect.width() - 4f * cappedHandleSize) / 2f
            cappedHandleSpacing = max(0f, min(handleGap, cappedHandleSpacing))
        } else if (cappedHandleSize * 4f > cropRectWidth) {
            cappedHandleSize = cropRectWidth / 4f
            val handleGap = (clipRect.width() - 4f * cappedHandleSize) / 2f
            cappedHandleSpacing = max(0f, min(handleGap, cappedHandleSpacing))
        } else if (handleSpacing + cappedHandleSize * 4f > cropRectWidth) {
            val handleGap = (clipRect.width() - cappedHandleSize * 4f) / 2f
            cappedHandleSpacing = max(0f, min(handleGap, cappedHandleSpacing))
        }
        // The two handles sit mirrored on the horizontal line through the preview center, each
        // offset by one radius plus the spacing.
        val left = AdjustPoint(
            flipped = true,
            radius = cappedHandleSize,
            center = PointF(
                centerPoint.first - cappedHandleSize - cappedHandleSpacing,
                centerPoint.second,
            )
        )

        val right = AdjustPoint(
            flipped = false,
            radius = cappedHandleSize,
            center = PointF(
                centerPoint.first + cappedHandleSize + cappedHandleSpacing,
                centerPoint.second
            )
        )
        // The first call asserts that bitmap is non-null, so the unasserted use below relies on
        // it.
        left.bitmap = if (left.flipped)
            ImageUtils.rotate(bitmap!!, 135f, false) else ImageUtils.rotate(bitmap!!, 45f, false)
        left.updatePosition()
        right.bitmap = if (right.flipped)
            ImageUtils.rotate(bitmap, 135f, true) else ImageUtils.rotate(bitmap, 45f, true)
        right.updatePosition()
        handles.add(left)
        handles.add(right)
        clampHandlesToRect()
        // onTouchDown treats a touch within this distance of a handle's position as a scale grab.
        iconSize = minScale
        // From here on, the hub's region and transform callbacks reach this overlay; onRelease
        // removes it.
        ItemObserverHub.Holder.instance.addListener(this)
        mode = TouchEffectState.None
    }

    /**
     * Drops the listener, clears the editor container's selection and stops receiving hub
     * callbacks.
     */
    override fun onRelease() {
        super.onRelease()
        listenerRef?.clear()
        val selected = EditorManager.getInstance(AppApplication.mContext).containerItem
        selected.setSelection(null)
        ItemObserverHub.Holder.instance.removeListener(this)
    }

    /**
     * False while a handle gesture is active or after the pointer count changed, until the next
     * onTouchDown.
     */
    override fun isAdjustable(): Boolean {
        return mode == TouchEffectState.None && !isDetached
    }

    override fun isDraggable(): Boolean {
        return mode == TouchEffectState.None && !isDetached
    }

    /**
     * Handles are checked in list order and the first hit wins. A touch within iconSize of a
     * handle's position selects ScopeScale; otherwise a touch inside the handle selects Main. For
     * example, with iconSize 60, a position of (500, 400) and a touch at (530, 440), the distance
     * is 50, which gives ScopeScale.
     */
    override fun onTouchDown(
        globalPoint: PointF,
        imageX: Float,
        imageY: Float
    ) {
        selectedHandle = null
        var handleMode = TouchEffectState.None
        var found = false
        val copyList = handles.toList()
        for (handle in copyList) {
            val dx = iconSize
            val distX = handle.position.x - imageX
            val distY = handle.position.y - imageY
            val distance = sqrt((distX * distX + distY * distY).toDouble()).toFloat()
            if (distance <= dx) {
                selectedHandle = handle
                handleMode = TouchEffectState.ScopeScale
                found = true
                break
            } else if (handle.containsPoint(imageX, imageY)) {
                selectedHandle = handle
                handleMode = TouchEffectState.Main
                found = true
                break
            }
        }
        if (!found) {
            selectedHandle = null
            handleMode = TouchEffectState.None
        }
        mode = handleMode
        if (mode == TouchEffectState.Main) {
            wasMainPressed = true
        }
        // Each new gesture starts with the scale, up and detached flags cleared.
        wasScaled = false
        isUpEvent = false
        isDetached = false
        startX = imageX
        startY = imageY
    }

    /**
     * Moves the selected handle by the raw delta once the threshold is passed. It then clamps
     * every handle and reports, even when no handle is selected.
     */
    override fun onLayoutMove(
        globalPoint: PointF,
        deltaX: Float,
        deltaY: Float,
        imageX: Float,
        imageY: Float
    ) {
        if (isDetached) return
        if (wasMainPressed && isTouchingMain) return
        val dx = abs(imageX - startX)
        val distance = DistanceUtil.scaledDelta(imageX, startX, dx)
        val dy = abs(imageY - startY)
        // DistanceUtil and WeightedDistanceUtil produce the value compared with touchRadius.
        val dist = sqrt(WeightedDistanceUtil.weightedDistance(imageY, startY, dy, distance).toDouble())
        if (dist < touchRadius) return
        selectedHandle?.let {
            it.center.offset(deltaX, deltaY)
            it.updateOffset()
            it.updatePosition()
        }
        clampHandlesToRect()
        wasScaled = true
        notifyListener()
        notifyPositions()
    }

    /**
     * If the handle already moved or scaled, only isUpEvent is cleared. Otherwise a lift inside a
     * Main-pressed handle marks it as touched, which turns off dragging and turns on onScale for
     * it.
     */
    override fun onTouchEnd(globalPoint: PointF, imageX: Float, imageY: Float) {
        selectedHandle?.let {
            if (wasScaled) {
                isUpEvent = false
                return
            }
            isTouchingMain = it.containsPoint(imageX, imageY)
            wasScaled = wasMainPressed && isTouchingMain
            isUpEvent = !wasScaled
            return
        }
    }

    /**
     * Resizes the selected handle along the dominant axis, clamped to minScale..maxScale. For the
     * flipped handle a horizontal drag is subtracted, so dragging left grows it: a radius of 80
     * with deltaX -10 and deltaY 3 becomes 90. A vertical drag adds deltaY. Equal absolute deltas
     * take the vertical path.
     */
    override fun onScaleRotateMove(
        globalPoint: PointF,
        deltaX: Float,
        deltaY: Float,
        imageX: Float,
        imageY: Float
    ) {
        selectedHandle?.let { handle ->
            if (handle.flipped) {
                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                    val rawNewRadiusX = handle.radius - deltaX
                    if (rawNewRadiusX >= maxScale) {
                        handle.setRadius(maxScale)
                    } else if (rawNewRadiusX <= minScale) {
                        handle.setRadius(minScale)
                    } else {
                        handle.setRadius(rawNewRadiusX)
                    }
                } else {
                    val rawNewRadiusY = handle.radius + deltaY
                    if (rawNewRadiusY >= maxScale) {
                        handle.setRadius(maxScale)
                    } else if (rawNewRadiusY <= minScale) {
                        handle.setRadius(minScale)
                    } else {
                        handle.setRadius(rawNewRadiusY)
                    }
                }
            } else {
                // For the unflipped handle, the dominant delta is added whatever its axis.
                val isHorizontal = Math.abs(deltaX) > Math.abs(deltaY)
                val delta = if (isHorizontal) deltaX else deltaY
                val rawNewRadius = handle.radius + delta
                if (rawNewRadius >= maxScale) {
                    handle.setRadius(maxScale)
                } else if (rawNewRadius <= minScale) {
                    handle.setRadius(minScale)
                } else {
                    handle.setRadius(rawNewRadius)
                }
            }
        }
        wasScaled = true
        notifyListener()
        notifyPositions()
    }

    override fun onDetachMove(
        globalPoint: PointF,
        deltaX: Float,
        deltaY: Float,
        imageX: Float,
        imageY: Float
    ) = Unit

    override fun onDetachTap(globalPoint: PointF, imageX: Float, imageY: Float) = Unit

    /**
     * With no handle gesture, a pinch only resyncs geometry and re-clamps radii, with no report.
     * Otherwise the radius is multiplied by the factor and clamped. For example, 100 × 1.2 = 120,
     * if 120 stays below maxScale.
     */
    override fun onScale(scaleFactor: Float) {
        if (mode == TouchEffectState.None) {
            updatePreviewMatrix()
            updateClipRect()
            clampHandlesToRect()
            for (handle in handles) {
                handle.setRadius(clampScale(clipRect, handle.radius))
            }
            return
        }
        selectedHandle?.let {
            // return@let leaves only the let block, so the notifications below still run.
            if (!wasMainPressed || !isTouchingMain) return@let
            wasScaled = true
            val radius = it.radius * scaleFactor
            it.setRadius(
                when {
                    radius >= maxScale -> maxScale
                    radius <= minScale -> minScale
                    else -> radius
                }
            )
        }
        notifyListener()
        notifyPositions()

    }

    /**
     * Clears every gesture flag and also resets the shared container matrix state.
     */
    override fun onTouchUp(imageX: Float, imageY: Float) {
        wasMainPressed = false
        isTouchingMain = false
        mode = TouchEffectState.None
        selectedHandle = null
        wasScaled = false
        isUpEvent = false
        isDetached = false
        startX = 0f
        startY = 0f
        ContainerMatrixState.resetContainerState()
    }

    /**
     * Same reset as onTouchUp, but marks the detached state so drags are ignored and isAdjustable
     * is false until the next down. The container state is left as it is.
     */
    override fun onPointerCountChanged(count: Int) {
        wasMainPressed = false
        isTouchingMain = false
        mode = TouchEffectState.None
        selectedHandle = null
        wasScaled = false
        isUpEvent = false
        isDetached = true
        startX = 0f
        startY = 0f
    }

    companion object {
        /**
         * 根据 preview 区域，计算出比例中心点在映射后区域内的实际坐标
         *
         * 比例换算过程：
         * 1. 应用当前的矩阵变换得到 mapRect
         * 2. 将 centerPointRatio 限定到 0~1 内
         * 3. 按该比例计算出 mapRect 内的坐标
         *
         * @param previewRect preview 的矩形
         * @param centerPointRatio 比例中心点
         * @return 转换后的实际中心点
         */
        @JvmStatic
        fun restoreCenterPoint(previewRect: RectF, centerPointRatio: PointF): PointF {
            Logger2.log(
                "restoreCenterPointParams",
                "previewRect=$previewRect, centerPointRatio=$centerPointRatio"
            )
            // A local rectangle is needed because this companion function cannot use the instance
            // mappedRect. Ratios outside 0..1 are clamped onto the mapped edges.
            val mappedRect = RectF()
            ContainerMatrixState.rectMatrix.mapRect(mappedRect, previewRect)

            val clampedX = MathUtils.clamp(
                centerPointRatio.x,
                0f,
                1f,
            )
            val clampedY = MathUtils.clamp(
                centerPointRatio.y,
                0f,
                1f,
            )

            val x = Interpolation.interpolate(mappedRect.right, mappedRect.left, clampedX, mappedRect.left)
            val y = Interpolation.interpolate(mappedRect.bottom, mappedRect.top, clampedY, mappedRect.top)
            return PointF(x, y)
        }
    }
}
