/*
 * Lets the user move, scale and rotate the editor's current item, and draws its outline with four
 * corner handles. onTouchEvent must run before any gesture, because it derives viewScale,
 * brushSize, the hit radius and the touch slop from the crop tracker and canvas state; it also
 * re-centers an item that has already been transformed. Each gesture begins at onTouchDown, which
 * hit-tests the handles and the item body and resets the shared flags. Moves then go to
 * onLayoutMove for dragging, onScaleRotateMove for handle drags, or onScroll and onScale.
 * onTouchUp turns a tap into the container ready flag and clears every flag.
 */
package sollelia

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.view.ViewConfiguration
import com.alnolix.midaza.AppApplication
import app.container.ContainerMatrixState
import doodle.DistanceUtil
import doodle.WeightedDistanceUtil
import app.editor2.EditorManager
import app.image.EventBus
import geometry.GeometryUtils
import layout.CropRegionTracker
import app.editor.adapter.PaintItemTypeResolver
import selective.ScopeItem
import selective.SelectiveStyle
import shape.QuadUtils
import kotlin.math.abs
import kotlin.math.min

class ScaleRotateTool : BaseTouchHandler() {
    /**
     * Cap on the item's scale ratio: growing is refused at or above it, but shrinking is always
     * allowed.
     */
    val maxScale: Float = 12.0f
    /**
     * Distance and angle of the previous handle-drag sample; onTouchDown sets both to 0 so the
     * first sample of a gesture yields no change.
     */
    var lastDistance: Float = 1.0f
    var lastAngle: Float = 0.0f
    /**
     * Down position, used by withinTapSlop to tell a tap from a drag.
     */
    var startX: Float = 0.0f
    var startY: Float = 0.0f
    val hitRect = RectF()
    /**
     * Starts as iconSize and is recomputed in onTouchEvent; it is in view pixels and is divided by
     * the canvas scale in hitHandle.
     */
    var hitRadius: Float
    var brushSize: Float = 0.0f
    var baseHeight: Float = 0.0f
    var baseWidth: Float = 0.0f
    val shadowPaint: Paint
    var viewScale: Float = 1.0f
    /**
     * Placeholder until onTouchEvent replaces it with the platform's scaled touch slop.
     */
    var touchSlop: Float = 10.0f
    var pointerLifted: Boolean = false
    var movable: Boolean = false
    var touchingImage: Boolean = false
    var onControlPoint: Boolean = false
    var tapArmed: Boolean = false
    var dragged: Boolean = false
    val polygonPath: Path = Path()
    var idle: Boolean = false
    init {
        shadowPaint = PaintItemTypeResolver.createAntiAliasPaint(true).apply {
            style = Paint.Style.FILL
            setShadowLayer(20f, 0f, 0f, Color.parseColor("#26000000"))
        }
        hitRadius = iconSize
    }

    override fun onTouchEvent(v: SelectiveStyle?) {
        if (!(v is ScopeItem)) return
        // Example: bounds width 540 over an image width of 1080 gives bmpScale 0.5; a size width
        // of 1000 and alpha 0.01 then give brushSize 20, and the hit radius is min(120,
        // iconMargin).
        val plist = CropRegionTracker.getInstance().size
        val temp = CropRegionTracker.getInstance().bounds

        baseWidth = BaseView.getRequestManager().canvasState.imageWidth
        baseHeight = BaseView.getRequestManager().canvasState.imageHeight

        val bmpScale = temp.width() / baseWidth
        brushSize = (plist.width.toFloat() * v.alpha) / bmpScale
        hitRadius = min(4 * brushSize * 1.5f, iconMargin)
        viewScale = temp.width() / baseWidth
        // For a transformed item, maps the bounds center back through the inverse of the canvas
        // translate and scale, so the item can be moved to the matching point in image
        // coordinates.
        EditorManager.getInstance(BaseView.getAppContext()).getCurrentItem()?.takeIf { it.hasTransformed }?.let { doodle ->
            val currentSize = CropRegionTracker.getInstance().size
            val b = CropRegionTracker.getInstance().bounds
            val transX = BaseView.getRequestManager().canvasState.translateX
            val transY = BaseView.getRequestManager().canvasState.translateY
            val sca = BaseView.getRequestManager().canvasState.scale
            // Translation is half the size times the stored translate factor, and scaling is about
            // the size's center; the order must match the canvas transform for the inverse to be
            // correct.
            val matrix = Matrix().apply {
                postTranslate(currentSize.width * transX / 2, currentSize.height * transY / 2)
                postScale(sca, sca, currentSize.width / 2.0f, currentSize.height / 2.0f)
            }
            val invert = Matrix(matrix)
            matrix.invert(invert)
            val fl = floatArrayOf(b.centerX(), b.centerY())
            invert.mapPoints(fl, fl)
            // Makes the center relative to the bounds origin, then divides by the per-axis
            // bounds-to-image ratios to reach image coordinates.
            val oldCenter = PointF(fl[0] - b.left, fl[1] - b.top)
            val centerX = b.width() / baseWidth
            val centerY = b.height() / baseHeight
            val newCenter = PointF(oldCenter.x / centerX, oldCenter.y / centerY)
            if (doodle.hasTransformed) {
                // Shifts the item so that its fifth stored point (indices 8 and 9) lands on the
                // computed center.
                val deltaX = newCenter.x - doodle.dstPoints[8]
                val deltaY = newCenter.y - doodle.dstPoints[9]
                doodle.translateBy(deltaX, deltaY)
            }
        }
        mode = TouchEffectState.None
        val viewConfiguration = BaseView.getAppContext()
        touchSlop = ViewConfiguration.get(viewConfiguration).scaledTouchSlop.toFloat()
    }

    override fun onTouchDown(detachPoint: PointF, x: Float, y: Float) {
        touchingImage = false
        movable = false
        wasScaled = false
        isUpEvent = false
        pointerLifted = false
        idle = false
        dragged = false
        mode = TouchEffectState.None
        tapArmed = false
        onControlPoint = false
        startX = x
        startY = y
        // hitImage returns false on any handle hit, so touchingImage and onControlPoint are never
        // both true; idle marks a touch on neither.
        onControlPoint = hitControlPoint(detachPoint)
        mode = if (onControlPoint) {
            TouchEffectState.ScopeScale
        } else {
            TouchEffectState.Main
        }
        touchingImage = hitImage(detachPoint)
        idle = !touchingImage && !onControlPoint
        tapArmed = true
        lastDistance = 0.0f
        lastAngle = 0.0f
    }

    override fun onTouchUp(x: Float, y: Float) {
        // A release counts as a tap while it is still armed and the finger either never dragged or
        // ended inside the slop. Tapping empty space clears the container ready flag, and tapping
        // the item or a handle sets it.
        if (tapArmed && (!dragged || withinTapSlop(x, y))) {
            if (!touchingImage && mode != TouchEffectState.ScopeScale) {
                applyContainerFlag(false)
            } else if (touchingImage || onControlPoint) {
                applyContainerFlag(true)
            }
        }
        startX = 0f
        startY = 0f
        touchingImage = false
        movable = false
        wasScaled = false
        isUpEvent = false
        pointerLifted = false
        idle = false
        dragged = false
        mode = TouchEffectState.None
        tapArmed = false
        onControlPoint = false
        // Clears every gesture flag so the next onTouchDown starts clean.
        ContainerMatrixState.resetContainerState()
    }

    override fun onTouchEnd(start: PointF, x: Float, y: Float) {
        // Unless a scale already happened, re-tests the start point: movable means it lies on the
        // item body, and wasScaled then also needs touchingImage from the down event. isUpEvent is
        // the opposite of wasScaled.
        if (!wasScaled) {
            movable = hitImage(start)
            wasScaled = movable && touchingImage
        }
        isUpEvent = !wasScaled
        tapArmed = false
        dragged = false
    }

    override fun onPointerCountChanged(count: Int) {
        if (!wasScaled) {
            // With no pointers left and no scale done, the gesture is dropped and pointerLifted
            // blocks further dragging; any other count only clears touchingImage, which also stops
            // onLayoutMove.
            if (count == 0) {
                mode = TouchEffectState.None
                wasScaled = false
                movable = false
                pointerLifted = true
                return
            }
            touchingImage = false
        }
    }

    override fun isDraggable(): Boolean {
        // Has a side effect: the stored dragged value is what onTouchUp later reads to decide on a
        // tap.
        dragged = (idle || isUpEvent) && !wasScaled
        return dragged
    }

    override fun isAdjustable(): Boolean {
        return isUpEvent && !wasScaled
    }

    override fun onLayoutMove(lastPoint: PointF, dx: Float, dy: Float, x: Float, y: Float) {
        // Quick tap detection: if finger hasn't moved beyond the slop
        // threshold, do nothing — don't break the tapArmed state.
        if (withinTapSlop(x, y)) return
        // Once outside the slop, the release can no longer count as a tap.
        tapArmed = false
        if (pointerLifted || isUpEvent) return
        if (!touchingImage || movable) return
        EditorManager.getInstance(BaseView.getAppContext()).getCurrentItem()?.let {
            val scale = viewScale
            val scaleRatio = BaseView.getRequestManager().canvasState.scale
            // Converts the view delta to item units; for example dx 10 with viewScale 0.5 and
            // canvas scale 2 moves the item 10.
            it.translateBy(dx / scale / scaleRatio, dy / scale / scaleRatio)
            EventBus.post(RefreshEvent(true))
        }
    }

    override fun onScaleRotateMove(lastPoint: PointF, dx: Float, dy: Float, x: Float, y: Float) {
        val doodle = EditorManager.getInstance(BaseView.getAppContext()).getCurrentItem() ?: return
        // The finger is brought into item coordinates so that distance and angle are measured
        // against the item's center.
        val currentPoint = PointF(lastPoint.x / viewScale, lastPoint.y / viewScale)
        val center = PointF(
            doodle.getDstCenterX(),
            doodle.getDstCenterY()
        )
        var currentDistance = GeometryUtils.distance(
            currentPoint.x,
            currentPoint.y,
            center.x,
            center.y
        )

        val scaleRatio: Float
        if (lastDistance > 0) {
            // Example: distances 100 and then 120 give a ratio of 1.2; the first sample after
            // touch down gives 1.0 because lastDistance is 0.
            scaleRatio = currentDistance / lastDistance
        } else {
            scaleRatio = 1.0f
        }
        lastDistance = currentDistance

        val scaleMax = maxScale
        // The scale and the rotation below are applied only while the container ready flag is set,
        // but lastDistance and lastAngle advance either way.
        if (doodle.getScaleRatio() < scaleMax || scaleRatio <= 1f) {
            if (com.applovin.impl.sdk.CheckUtils.requireEditorManager(
                    AppApplication.appContext,
                    "mContext",
                    AppApplication.appContext,
                    "getInstance(...)"
                ).containerItem.ready
            ) {
                doodle.scaleBy(scaleRatio, doodle.getDstCenterX(), doodle.getDstCenterY())
            }
        }
        var rotation: Float
        val currentAngleRad = GeometryUtils.angleOf(
            PointF(lastPoint.x / viewScale, lastPoint.y / viewScale),
            PointF(doodle.getDstCenterX(), doodle.getDstCenterY())
        )
        if (lastAngle != 0f) {
            // Example: lastAngle 359 and current 1 give 358, which is wrapped to -2; lastAngle 1
            // and current 359 give -358, which is wrapped to 2.
            rotation = lastAngle - currentAngleRad
            // Wrap large jumps across the 0/360 boundary into a short delta
            if (abs(rotation) > 300f) {
                @Suppress("USELESS_CAST")
                rotation = ((rotation / abs(rotation)) * -1) as Float * (360 - abs(rotation))
            }
        } else {
            rotation = 0.0f
        }
        lastAngle = currentAngleRad
        if (com.applovin.impl.sdk.CheckUtils.requireEditorManager(
                AppApplication.appContext,
                "mContext",
                AppApplication.appContext,
                "getInstance(...)"
            ).containerItem.ready
        ) {
            doodle.rotateBy(rotation, doodle.getDstCenterX(), doodle.getDstCenterY())
        }
        EventBus.post(RefreshEvent(true))
        // Marks the gesture as a transform, so onTouchEnd keeps wasScaled and the release is not
        // treated as a tap.
        wasScaled = true
        tapArmed = false
    }

    override fun onDetachTap(detachPoint: PointF, x: Float, y: Float) {
    }

    override fun onDetachMove(lastPoint: PointF, dx: Float, dy: Float, x: Float, y: Float) {
    }

    fun withinTapSlop(x: Float, y: Float): Boolean {
        val dx = abs(x - startX)
        // The square root of the helper result is compared against touchSlop; being inside it
        // means the finger is still considered stationary.
        val scaledX = DistanceUtil.scaledDelta(x, startX, dx)
        val dy = abs(y - startY)
        return kotlin.math.sqrt(WeightedDistanceUtil.weightedDistance(y, startY, dy, scaledX)) < touchSlop
    }

    override fun onScroll(xScroll: Float) {
        if (touchingImage && movable) {
            tapArmed = false
            val doodle = EditorManager.getInstance(BaseView.getAppContext()).getCurrentItem() ?: return
            // The scroll amount is used directly as degrees, in the opposite sign, about the
            // item's center.
            doodle.rotateBy(-xScroll, doodle.getDstCenterX(), doodle.getDstCenterY())
            EventBus.post(RefreshEvent(true))
        }
    }

    override fun onScale(destRatio: Float) {
        if (touchingImage && movable) {
            tapArmed = false
            val doodle = EditorManager.getInstance(BaseView.getAppContext()).getCurrentItem() ?: return
            // The same cap as in handle dragging: growth stops at maxScale, while ratios of 1 or
            // less always apply.
            if (doodle.getScaleRatio() < maxScale || destRatio <= 1f) {
                doodle.scaleBy(destRatio, doodle.getDstCenterX(), doodle.getDstCenterY())
            }
            EventBus.post(RefreshEvent(true))
            wasScaled = true
        }
    }

    override fun draw(canvas: Canvas) {
        val scaleRatio = BaseView.getRequestManager().canvasState.scale
        // Dividing by the canvas scale offsets the canvas zoom; brushSize 20 at scale 2 gives a
        // stroke width of 10.
        val lineWidth = brushSize / scaleRatio
        val accentColor = paintColor
        strokePaint.color = accentColor
        strokePaint.strokeWidth = lineWidth
        shadowPaint.color = accentColor
        val saveCount = canvas.save()
        try {
            EditorManager.getInstance(BaseView.getAppContext()).getCurrentItem()?.let { doodle ->
                val vertices = doodle.dstPoints.clone()
                drawOutline(vertices, canvas)
                drawHandles(vertices, canvas)
            }
        } finally {
            // Restores the canvas in finally, so the canvas state is reset even if drawing throws.
            canvas.restoreToCount(saveCount)
        }
    }

    companion object {
        @JvmStatic
        fun applyContainerFlag(ready: Boolean) {
            val instance = com.applovin.impl.sdk.CheckUtils.requireEditorManager(AppApplication.appContext, "mContext", AppApplication.appContext, "getInstance(...)")
            instance.containerItem.ready = ready
            EventBus.post(RefreshEvent(false))
        }
    }

    fun hitControlPoint(detachPoint: PointF): Boolean {
        val doodle = EditorManager.getInstance(BaseView.getAppContext()).getCurrentItem() ?: return false
        val scale = viewScale
        val scaledPoint = PointF(detachPoint.x / scale, detachPoint.y / scale)
        // Tests each of the four corners, stored as x,y pairs at indices 0 to 7, against the
        // finger scaled into item coordinates.
        return hitHandle(PointF(doodle.dstPoints[0], doodle.dstPoints[1]), scaledPoint) ||
            hitHandle(PointF(doodle.dstPoints[2], doodle.dstPoints[3]), scaledPoint) ||
            hitHandle(PointF(doodle.dstPoints[4], doodle.dstPoints[5]), scaledPoint) ||
            hitHandle(PointF(doodle.dstPoints[6], doodle.dstPoints[7]), scaledPoint)
    }

    fun hitHandle(handleCenter: PointF, point: PointF): Boolean {
        hitRect.setEmpty()
        val scaleRatio = BaseView.getRequestManager().canvasState.scale
        // The hit area is a square with half-side hitRadius divided by the canvas scale; 120 at
        // scale 2 gives a 120-unit-wide square.
        val radius = hitRadius / scaleRatio
        hitRect.set(
            handleCenter.x - radius,
            handleCenter.y - radius,
            handleCenter.x + radius,
            radius + handleCenter.y
        )
        return hitRect.contains(point.x, point.y)
    }

    fun hitImage(detachPoint: PointF): Boolean {
        if (hitControlPoint(detachPoint)) return false
        val doodle = EditorManager.getInstance(BaseView.getAppContext()).getCurrentItem() ?: return false
        val scale = viewScale
        val scaledPoint = PointF(detachPoint.x / scale, detachPoint.y / scale)
        // Maps srcPoints through the item's transform into five points, then tests the scaled
        // finger against the resulting quad.
        val corners = FloatArray(10)
        doodle.transform.mapPoints(corners, doodle.srcPoints)
        return QuadUtils.isPointInQuad(corners, scaledPoint.x, scaledPoint.y)
    }

    fun drawOutline(matrixValues: FloatArray, canvas: Canvas) {
        polygonPath.reset()
        polygonPath.moveTo(matrixValues[0], matrixValues[1])
        polygonPath.lineTo(matrixValues[2], matrixValues[3])
        polygonPath.lineTo(matrixValues[4], matrixValues[5])
        polygonPath.lineTo(matrixValues[6], matrixValues[7])
        polygonPath.close()
        val shadowColor = Color.parseColor("#26000000")
        // The stroke gets a soft shadow of radius 20 with no offset.
        strokePaint.setShadowLayer(20f, 0f, 0f, shadowColor)
        canvas.drawPath(polygonPath, strokePaint)
    }

    fun drawHandles(matrixValues: FloatArray, canvas: Canvas) {
        val scaleRatio = BaseView.getRequestManager().canvasState.scale
        // Handle circles have a radius of three stroke widths; brushSize 20 at scale 2 gives 30.
        val handleRadius = brushSize * 3 / scaleRatio
        canvas.drawCircle(matrixValues[0], matrixValues[1], handleRadius, shadowPaint)
        canvas.drawCircle(matrixValues[2], matrixValues[3], handleRadius, shadowPaint)
        canvas.drawCircle(matrixValues[4], matrixValues[5], handleRadius, shadowPaint)
        canvas.drawCircle(matrixValues[6], matrixValues[7], handleRadius, shadowPaint)
    }
}
