/*
 * Handles a one-finger drag inside a ScopeItem region and shows a dashed guide once the drag
 * passes the touch slop. On release it sends the drag, from its down point to its last move point
 * in image units, to the current page's touch handler through setCropRect. onTouchEvent sizes the
 * brush and paints, and onTouchDown maps the region through the container's pivot and scale.
 * dispatchTouchMove arms the stroke, and onTouchUp submits it and clears all gesture state.
 */
package sollelia

import sollelia.BaseView.Companion as AppUtils
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.view.ViewConfiguration
import app.callback.RectUpdateListener
import app.container.ContainerMatrixState
import app.belleria.EditBottomState
import app.geom.IntSize
import app.model2.Scene
import doodle.DistanceUtil
import doodle.WeightedDistanceUtil
import app.editor.adapter.PaintItemTypeResolver.Companion.createAntiAliasPaint
import layout.CropRegionTracker
import midaza.bodyeditor.faceapp.R
import selective.ScopeItem
import selective.SelectiveStyle
import kotlin.math.abs
import kotlin.math.sqrt

class SolleLiaLine : BaseTouchHandler(), RectUpdateListener {

    /**
     * Last move point in point coordinates; it becomes the stroke's end.
     */
    var startX = 0F
    var startY = 0F
    var drawing = false
    var disabled = false
    var shouldApplyWarp = false
    /**
     * armed is set on each down and cleared on up; shouldApplyWarp is set only while armed, once
     * the slop is passed.
     */
    var armed = false

    var imageWidth = 0f
    var strokeWidth = 0f
    var pressureSize = 0F
    var anchorX = 0F
    /**
     * Raw down position, used only for the slop test.
     */
    var anchorY = 0F

    var moveX = 0F
    var moveY = 0F
    var pointX = 0F
    /**
     * Down point in point coordinates; it becomes the stroke's start.
     */
    var pointY = 0F
    val transform = Matrix()
    val originalRect = RectF()
    val transformedRect = RectF()
    var containerSize = IntSize(0,0)
    /**
     * Region width over container item width; dividing by it turns view lengths into image
     * lengths, e.g. 540 over 1080 gives 0.5.
     */
    var scaleFactor = 1f
    /**
     * Dash on and off lengths, both set to twice the stroke width.
     */
    val dashIntervals = floatArrayOf(0f, 0f)
    var dashEffect = DashPathEffect(dashIntervals, 0f)
    var touchSlop = 10f

    val linePaint = createAntiAliasPaint(true).apply {
        style = Paint.Style.STROKE
    }
    val drawer = CanvasSaveBlock()


    /**
     * Drag and adjust are offered only after a release that involved no drag.
     */
    override fun isDraggable(): Boolean = isUpEvent

    override fun isAdjustable(): Boolean = isUpEvent

    override fun onDetachMove(point: PointF, xS: Float, yS: Float, x: Float, y: Float) {}

    override fun onLayoutMove(point: PointF, xS: Float, yS: Float, x: Float, y: Float) {}

    override fun onDetachTap(point: PointF, x: Float, y: Float) {}

    override fun onScaleRotateMove(point: PointF, xS: Float, yS: Float, x: Float, y: Float) {}

    override fun onRegionUpdated(area: RectF, containerSize: IntSize, bean: Scene) {
    }

    override fun draw(canvas: Canvas) {
        // The guide shows only during an armed drag past the slop that has not turned into an up
        // event.
        if (!drawing || disabled || isUpEvent || !shouldApplyWarp) return

        canvas.clipRect(transformedRect)
        val circleDraw = CircleLineDrawer(this,canvas)
        drawer.invoke(canvas,circleDraw)
    }

    override fun onTouchEvent(selective: SelectiveStyle?) {
        selective ?: return
        if (selective is ScopeItem) {
            val size=CropRegionTracker.getInstance().getSize()
            val area=CropRegionTracker.getInstance().bounds
            originalRect.set(area)
            transformedRect.set(area)
            containerSize = IntSize(size.width, size.height)

            imageWidth = AppUtils.getEditor().containerItem.width.toFloat()
            val imageHeight = AppUtils.getEditor().containerItem.height

            scaleFactor = area.width() / imageWidth
            val photoScale = AppUtils.getEditor().containerItem.scale

            // 6% of container width times scaleY, doubled in half-size mode: width 1080 and scaleY
            // 1 give 64.8, or 129.6.
            pressureSize = containerSize.width * 0.06f * selective.scaleY
            pressureSize = if(AppUtils.isHalfSize()) pressureSize / 0.5f else pressureSize

            // Stroke width is the smaller of dp_4 and width/200, e.g. 5.4 at width 1080 whenever
            // dp_4 is larger.
            var maxValue = AppUtils.getContext().resources.getDimension(R.dimen.dp_4)
            val kValue = containerSize.width / 200f
            if (maxValue > kValue) {
                maxValue = kValue
            }
            strokeWidth = maxValue
            dashIntervals[0] = strokeWidth * 2
            dashIntervals[1] = strokeWidth * 2
            dashEffect = DashPathEffect(dashIntervals, 0f)
            touchSlop = ViewConfiguration.get(AppUtils.getContext()).scaledTouchSlop.toFloat()
        }

        // Runs for any non-null style, so other styles reuse the last stroke width and dash.
        linePaint.also {
            it.isAntiAlias = true
            it.strokeCap = Paint.Cap.ROUND
            it.color = Color.WHITE

            it.strokeWidth = strokeWidth
            it.pathEffect = dashEffect
            it.pathEffect=dashEffect
        }

        strokePaint.also {
            it.isAntiAlias = true
            it.strokeCap = Paint.Cap.ROUND
            it.color = Color.WHITE

            it.strokeWidth = strokeWidth
        }
    }


    /**
     * Recomputes the brush size with the same formula as onTouchEvent.
     */
    override fun onTouch(selective: SelectiveStyle) {
        pressureSize = containerSize.width * 0.06f * (selective as ScopeItem).scaleY
        pressureSize = if(AppUtils.isHalfSize()) pressureSize / 0.5f else pressureSize
    }


    override fun onTouchDown(point: PointF, x: Float, y: Float) {
        if (disabled) {
            return
        }

        // Map the original rect through the container's current pivot and scale
        val containerItem = AppUtils.getEditor().containerItem

        // Translates by pivot times half the container size, then scales about the container
        // center; e.g. 1000x800 with pivot (0.1, 0) shifts by (50, 0).
        val px = containerItem.pivotX * containerSize.width / 2f
        val py = containerItem.pivotY * containerSize.height / 2f
        transform.reset()
        transform.postTranslate(px, py)
        val scale = containerItem.scale
        transform.postScale(scale, scale, containerSize.width / 2f, containerSize.height / 2f)
        val author = originalRect
        // Two corners are enough because translation and uniform scaling keep the rect axis
        // aligned.
        val srcStyle = floatArrayOf(
                author.left,
                author.top,
                author.right,
                author.bottom
        )
        val mapped = FloatArray(4)
        transform.mapPoints(mapped, srcStyle)
        transformedRect.left = mapped[0]
        transformedRect.top = mapped[1]
        transformedRect.right = mapped[2]
        transformedRect.bottom = mapped[3]

        armed = true

        anchorX = x
        anchorY = y

        pointX = point.x
        pointY = point.y

        wasScaled = false
        isUpEvent = false
    }

    override fun dispatchTouchMove(point: PointF, xS: Float, yS: Float, x: Float, y: Float) {
        super.dispatchTouchMove(point, xS, yS, x, y)
        if (disabled) {
            return
        }

        if (isUpEvent){
            return
        }
        val dxAbs = abs(x - anchorX)
        val partial = DistanceUtil.scaledDelta(x, anchorX, dxAbs)
        val dyAbs = abs(y - anchorY)

        // Once the distance from the down point, computed by DistanceUtil and
        // WeightedDistanceUtil, reaches touchSlop, the guide shows and wasScaled stops the release
        // from becoming an up event. Positions update on every move either way.
        if (!(Math.sqrt(WeightedDistanceUtil.weightedDistance(y, anchorY, dyAbs, partial).toDouble()) < touchSlop)) {
            drawing = true
            if (armed) {
                shouldApplyWarp = true
            }

            wasScaled = true
        }
        moveX = x
        moveY = y

        startX = point.x
        startY = point.y
    }

    override fun onTouchEnd(point: PointF, x: Float, y: Float) {
        if (disabled) return

        if (isUpEvent){
            return
        }

        // A release that never passed the slop becomes an up event.
        isUpEvent = !wasScaled
    }

    override fun onTouchUp(x: Float, y: Float) {
        if (disabled) {
            return
        }

        if (!isUpEvent) {
            val scale = AppUtils.getEditor().containerItem.scale
            if (shouldApplyWarp) {
                // Dividing by scaleFactor gives image units, and the brush size is also divided by
                // container scale; e.g. 64.8 at scaleFactor 0.5 and scale 2 stays 64.8.
                val targetX = pointX / scaleFactor
                val targetY = pointY / scaleFactor
                val anchorX = startX / scaleFactor
                val anchorY = startY / scaleFactor
                val brushSize = pressureSize/scaleFactor / scale
                val dx = anchorX - targetX
                val dy = anchorY - targetY
                val distance = sqrt(dy * dy + dx * dx)
                // Zero-length strokes are not sent.
                if (!(abs(distance) <= 0.0f)) {
                    val bean = EditBottomState.currentPage
                    val touchBehavior = bean?.getTouchHandler()

                    touchBehavior?.setCropRect(targetX, targetY, anchorX, anchorY, brushSize, true)
                }
            }
        } else {
            // An up event resets the shared container state instead of sending a stroke.
            ContainerMatrixState.resetContainerState()
        }

        // All fields return to rest so the next down starts fresh.
        shouldApplyWarp = false
        armed = false
        anchorX = 0f
        anchorY = 0f
        moveX = 0f
        moveY = 0f
        pointX = 0f
        pointY = 0f

        startX = 0f
        startY = 0f

        drawing = false

        wasScaled = false
        isUpEvent = false
    }
}
