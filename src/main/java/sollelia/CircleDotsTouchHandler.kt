/*
 * Keeps a circle over an image preview that the user can move with one finger, resize by dragging
 * one of four edge handles, or scale with a pinch, and reports it as fractions of the preview. The
 * geometry lives in two spaces: pivotX/pivotY and scale sit in the space before
 * ContainerMatrixState.rectMatrix, and centerX/centerY/radius are their mapped on-screen image,
 * with invertMatrix used to map clamped values back. onTouchEvent or onRegionUpdated must set up
 * the geometry first. onTouchDown then picks Main or ScopeScale, which decides whether
 * onLayoutMove or onScaleRotateMove acts. Edits set dirty, and a release sends the normalized
 * result to the page's ReshapeController.
 */
package sollelia

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.view.ViewConfiguration
import app.callback.RectUpdateListener
import app.belleria.EditBottomState
import app.editor.EventLogger
import app.editor.TouchUtils
import app.editor.adapter.PaintItemTypeResolver
import app.editor4.ReshapeController
import app.events.EventBus
import app.events.model.ChangeEvent
import app.container.ContainerMatrixState
import app.geom.IntSize
import logging.Logger2
import app.model2.Scene
import touchmode.TouchMode
import selective.ScopeItem
import selective.SelectiveStyle
import com.alnolix.midaza.utils.normal.DeviceConfigUtils
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import layout.CropRegionTracker
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * 圆副点触摸处理器
 */
class CircleDotsTouchHandler : BaseTouchHandler(), RectUpdateListener {
    /**
     * Set when the pointer count reaches zero, and every gesture callback except onTouchUp returns
     * early until onTouchUp clears it.
     */
    var touchUp = false
    var moving = false
    /**
     * Set by onTouchEnd, and it stops onTouchUp from showing the circle after a plain touch.
     */
    var tapped = false
    /**
     * Set when a pinch starts away from the down point, so onTouchUp leaves visibility unchanged.
     */
    var missedTap = false
    /**
     * Set by onScale, and it makes both move callbacks ignore the rest of the gesture.
     */
    var zooming = false
    var frozen = false
    var locked = false
    /**
     * Marks an edit not yet sent to the ReshapeController, and is cleared when it is sent.
     */
    var dirty = false
    /**
     * On-screen circle, that is, the pivot and scale after mapping through rectMatrix.
     */
    var centerX = 0f
    var centerY = 0f
    var radius = 0f

    /**
     * Center and radius as fractions of borderRect, with y measured from the bottom edge.
     */
    var outputX = 0f
    var outputY = 0f
    var outputRadius = 0f
    /**
     * Handle point in unmapped space during a handle drag; it collects every dx/dy of the gesture.
     */
    var scaleStartX = 0f
    var scaleStartY = 0f
    /**
     * Screen point of touch-down, and the origin for the touch-slop test in isInsideTouchArea.
     */
    var downX = 0f
    var downY = 0f
    var pivotX = 0f
    var pivotY = 0f
    var strokeWidth = 0f
    var scaledStrokeWidth = 0f
    /**
     * Radius in unmapped space; radius = scale × getMatrixScale(rectMatrix).
     */
    var scale = 0f
    var dotRadius = 0f
    /**
     * On-screen radius bounds set in onTouchEvent, which both resize paths clamp to.
     */
    var maxRadius = 0f
    var minRadius = 0f
    /**
     * Handle hit size; onTouchDown uses twice this value as the snapping tolerance.
     */
    var maxDotRadius = iconSize
    var viewScale = 1f
    /**
     * Replaced in onTouchEvent by the platform touch slop × 1.8.
     */
    var touchSlop = 20f
    var enabled = true
    /**
     * draw paints only while this is true.
     */
    var pendingPost = true
    /**
     * Lets onLayoutMove and onScale post a ChangeEvent only once per gesture, and is reset when
     * the touch ends.
     */
    var firstEdit = true
    var deviceType = -1

    /**
     * Preview bounds before mapping; borderRect is their image through rectMatrix and is used both
     * to clamp the center and to normalize output.
     */
    val previewRect = RectF()
    val borderRect = RectF()
    val strokePaint7 = PaintItemTypeResolver.createAntiAliasPaint(true).apply {
        style = Paint.Style.STROKE
    }
    var previewSize : IntSize = IntSize(0, 0)
    /**
     * Scratch arrays shared by the mapping helpers, so each call overwrites the last result.
     */
    val srcPoints = FloatArray(2)
    val dstPoints = FloatArray(2)
    val drawer = CanvasSaveRestoreBlock()

    /**
     * Both report true only while the circle is hidden.
     */
    override fun isAdjustable(): Boolean = !enabled
    override fun isDraggable(): Boolean = !enabled

    override fun onDetachTap(point: PointF, x: Float, y: Float) {}
    override fun onDetachMove(point: PointF, x: Float, y: Float, dx: Float, dy: Float) {}

    /**
     * Ends a gesture in three steps. Unless a pinch started away from the down point, the
     * visibility may change: moving is still true only for a Main touch that stayed within slop
     * and got no onTouchEnd, and such a touch flips enabled. Otherwise a touch that was neither
     * tapped, dragged beyond slop nor zoomed shows the circle. After that, any pending edit is
     * sent, and every per-gesture flag is reset.
     */
    override fun onTouchUp(x: Float, y: Float) {
        if (locked) return

        if (!missedTap) {
            if (moving) {
                if (enabled) {
                    enabled = false
                    frozen = false
                } else {
                    enabled = true
                    frozen = false
                }
            } else if (!tapped && !wasScaled && !zooming) {
                enabled = true
                frozen = false
            }
        }

        // Converts the on-screen circle to border fractions, applies them through updateTool, and
        // passes them to the ReshapeController.
        if (enabled && dirty) {
            val mgr = EditBottomState.currentPage
            val provider = mgr?.getTouchHandler()

            if (provider is ReshapeController) {
                val renderer = provider
                calculateOutputParams(centerX, centerY, radius, borderRect)
                updateTool(outputX, outputY, outputRadius)
                renderer.onTouchUp(outputX, outputY, outputRadius)
            }
        }

        moving = false
        tapped = false
        missedTap = false
        wasDragged = false
        firstEdit = true
        touchUp = false
        wasScaled = false
        zooming = false
        state = TouchEffectState.None
        downX = 0f
        downY = 0f
        dirty = false
        ContainerMatrixState.resetContainerState()
    }

    /**
     * Counts as a tap unless the finger already moved beyond slop.
     */
    override fun onTouchEnd(point: PointF, x: Float, y: Float) {
        if (touchUp || locked || wasScaled) return

        moving = false
        tapped = true
    }

    /**
     * Refreshes viewScale and maps pivot and scale to screen, so the hit tests below use current
     * geometry.
     */
    override fun onTouchDown(point: PointF, x: Float, y: Float) {
        if (touchUp || locked) return

        moving = false
        tapped = false
        missedTap = false
        wasDragged = true
        touchUp = false
        wasScaled = false
        zooming = false
        viewScale = BaseView.requestManager.currentItem.scale
        val matrix = ContainerMatrixState.rectMatrix
        updateOutlineRect()
        calculateCenterPoint(pivotX, pivotY, matrix)
        radius = getMatrixScale(matrix) * scale
        scaleStartX = 0f
        scaleStartY = 0f
        downX = x
        downY = y

        if (enabled) {
            // Touches outside the preview move the circle. Inside it, the points right, left,
            // below and above the center at one radius are tested as handles with tolerance 2 ×
            // maxDotRadius (for example 12 gives 24).
            state = if (isOutOfBounds(point, x, y, previewRect.width(), previewRect.height())) {
                TouchEffectState.Main
            } else {
                val centers = arrayOf(
                    PointF(centerX + radius, centerY),
                    PointF(centerX - radius, centerY),
                    PointF(centerX, centerY + radius),
                    PointF(centerX, centerY - radius)
                )
                val halfSize = maxDotRadius * 2
                if (TouchUtils.snapToHandle(TouchMode.CircleWithDots, x, y, centers, halfSize, renderConfig)) {
                    TouchEffectState.ScopeScale
                } else {
                    TouchEffectState.Main
                }
            }

            // A handle drag seeds scaleStart on the horizontal or vertical axis through the pivot,
            // one scale away, on the side given by renderConfig.right or renderConfig.bottom.
            if (state == TouchEffectState.ScopeScale) {
                if (renderConfig.adjustType == 0) {
                    scaleStartX = if (renderConfig.right) pivotX - scale else pivotX + scale
                    scaleStartY = pivotY
                } else {
                    scaleStartX = pivotX
                    scaleStartY = if (renderConfig.bottom) pivotY - scale else pivotY + scale
                }
            }

            moving = state == TouchEffectState.Main
        }
    }

    /**
     * Acts only in Main state. Within slop it only clears wasScaled; beyond slop it moves the
     * pivot and stops the touch from counting as moving at touch up.
     */
    override fun onLayoutMove(point: PointF, dx: Float, dy: Float, x: Float, y: Float) {
        if (touchUp || locked || (state != TouchEffectState.Main) || zooming) return

        if (isInsideTouchArea(x, y)) {
            wasScaled = false
        } else {
            moving = false
            wasScaled = true
            if (enabled) {
                // Dividing by viewScale turns a screen delta into pivot units: dx 30 at viewScale
                // 2 moves pivotX by 15.
                pivotX += dx / viewScale
                pivotY += dy / viewScale
                calculateCenterPoint(pivotX, pivotY, ContainerMatrixState.rectMatrix)

                var moved = false
                // The center is clamped to borderRect on screen, and only then is pivotX mapped
                // back through invertMatrix, so pivot and center stay consistent.
                if (centerX < borderRect.left) {
                    centerX = borderRect.left
                    moved = true
                }
                if (centerX > borderRect.right) {
                    centerX = borderRect.right
                    moved = true
                }
                if (moved) {
                    val invertMatrix = ContainerMatrixState.invertMatrix
                    pivotX = mapToPoint(centerX, centerY, invertMatrix).x
                }

                moved = false
                if (centerY < borderRect.top) {
                    centerY = borderRect.top
                    moved = true
                }
                if (centerY > borderRect.bottom) {
                    centerY = borderRect.bottom
                    moved = true
                }
                if (moved) {
                    pivotY = mapToPoint(centerX, centerY, ContainerMatrixState.invertMatrix).y
                }

                if (firstEdit) {
                    firstEdit = false
                    EventBus.instance.post(ChangeEvent())
                }

                dirty = true
            }
        }
    }

    /**
     * Handle drag: the new scale is the distance from the pivot to the moved handle point. For
     * example, pivot (100,100), scaleStart (140,100) and dx 10 at viewScale 1 give point (150,100)
     * and scale 50.
     */
    override fun onScaleRotateMove(point: PointF, dx: Float, dy: Float, x: Float, y: Float) {
        if (touchUp || locked || (state != TouchEffectState.ScopeScale) || zooming) return

        moving = false
        wasScaled = true

        if (enabled) {
            val eventX = scaleStartX + dx / viewScale
            val eventY = scaleStartY + dy / viewScale
            scale = sqrt((pivotX - eventX).pow(2) + (pivotY - eventY).pow(2)).toFloat()
            scaleStartX += dx / viewScale
            scaleStartY += dy / viewScale
            radius = getMatrixScale(ContainerMatrixState.rectMatrix) * scale

            // The clamp works in screen space, then scale is rebuilt through the inverse scale:
            // with rectMatrix scale 2 and maxRadius 400, scale becomes 200.
            if (radius > maxRadius) {
                radius = maxRadius
                scale = maxRadius * getMatrixScale(ContainerMatrixState.invertMatrix)
            }

            if (radius < minRadius) {
                radius = minRadius
                scale = minRadius * getMatrixScale(ContainerMatrixState.invertMatrix)
            }

            // wasDragged is set by onTouchDown, so the ChangeEvent is posted only on the first
            // handle move of a gesture.
            if (wasDragged) {
                wasDragged = false
                EventBus.instance.post(ChangeEvent())
            }

            dirty = true
        }
    }

    /**
     * Pinch scaling, skipped during a handle drag or after a one-finger drag beyond slop. For
     * example, scale 50 with factor 1.2 gives 60, and then the same radius clamp as
     * onScaleRotateMove applies.
     */
    override fun onScale(factor: Float) {
        if (touchUp || locked || state == TouchEffectState.ScopeScale || wasScaled) return

        zooming = true
        moving = false

        if (enabled) {
            scale *= factor
            radius = scale * getMatrixScale(ContainerMatrixState.rectMatrix)

            if (radius > maxRadius) {
                radius = maxRadius
                scale = maxRadius * getMatrixScale(ContainerMatrixState.invertMatrix)
            }

            if (radius < minRadius) {
                radius = minRadius
                scale = minRadius * getMatrixScale(ContainerMatrixState.invertMatrix)
            }

            if (firstEdit) {
                firstEdit = false
                EventBus.instance.post(ChangeEvent())
            }

            // Also flags scopeChanged on the ReshapeController and logs an event through the bus.
            val provider =  EditBottomState.currentPage?.getTouchHandler()
            if (provider is ReshapeController) {
                provider.scopeChanged = true
                EventLogger.logEvent(false, EventBus.instance)
            }

            dirty = true
        }
    }

    /**
     * If the pinch starts within touch slop of the down point, missedTap is left unchanged.
     */
    override fun onPinchStart(x: Float, y: Float) {
        if (locked || isInsideTouchArea(x, y)) return
        missedTap = true
    }

    /**
     * Reaching zero pointers marks touchUp and clears gesture state. On any count change, a
     * pending edit is sent and dirty is cleared, so onTouchUp does not send it again.
     */
    override fun onPointerCountChanged(count: Int) {
        if (touchUp || locked) return

        if (count == 0) {
            touchUp = true
            state = TouchEffectState.None
            wasScaled = false
            wasDragged = false
            firstEdit = true
        }

        if (enabled && dirty) {
            val mgr = EditBottomState.currentPage
            val provider = mgr?.getTouchHandler()

            if (provider is ReshapeController) {
                val renderer = provider
                calculateOutputParams(centerX, centerY, radius, borderRect)
                updateTool(outputX, outputY, outputRadius)
                renderer.onTouchUp(outputX, outputY, outputRadius)
            }

            dirty = false
        }
    }

    /**
     * Rebuilds the circle from the first layer's border. For example, borderRect (0,0,1000,800),
     * nowPoint (0.25,0.75) and radius 0.1 give center (250,200) and radius 100, and
     * calculateOutputParams turns these back into 0.25, 0.75 and 0.1.
     */
    override fun onRegionUpdated(previewRect: RectF, previewContainer: IntSize, containerItem: Scene) {
        // The size object is updated in place, not replaced
        previewSize.width = previewContainer.width
        previewSize.height = previewContainer.height
        this.previewRect.set(previewRect)
        updateOutlineRect()

        val textureItem = containerItem.firstLayer
        val radiusScale: Float = textureItem.border.radius
        radius = radiusScale * borderRect.width()
        centerX = (borderRect.width() * textureItem.border.nowPoint.x) + borderRect.left
        centerY =
            (borderRect.height() * (1.0f - textureItem.border.nowPoint.y)) + borderRect.top
        // The pivot and scale are derived from the screen values, so later gestures start from
        // this state.
        val invertPoint = mapToPoint(centerX, centerY, ContainerMatrixState.invertMatrix)
        pivotX = invertPoint.x
        pivotY = invertPoint.y
        scale = radius / getMatrixScale(ContainerMatrixState.rectMatrix)
        radius = scale * getMatrixScale(ContainerMatrixState.rectMatrix)
        setCenterFromMatrix(pivotX, pivotY, ContainerMatrixState.rectMatrix)
        calculateOutputParams(centerX, centerY, radius, borderRect)
    }

    /**
     * Sets up the circle from a ScopeItem and unlocks touch; any other item is ignored. With
     * preview width 1000 and alpha 0.004, strokeWidth is 4, scaledStrokeWidth 12, dotRadius and
     * minRadius 6, and maxDotRadius 12, capped at iconMargin. All of these are halved first when
     * BaseView.isAvailable.
     */
    override fun onTouchEvent(item: SelectiveStyle?) {
        if (item == null || item !is ScopeItem) return

        val _sliderItem = item
        previewSize = CropRegionTracker.getInstance().size
        previewRect.set(CropRegionTracker.getInstance().bounds)
        locked = false

        val requestManager = BaseView.requestManager
        val previewWidth = previewRect.width()
        viewScale = BaseView.requestManager.currentItem.scale
        scale = _sliderItem.scaleX * previewSize.width
        strokeWidth = previewSize.width * _sliderItem.alpha

        if (BaseView.isAvailable) {
            scale *= 0.5f
            strokeWidth *= 0.5f
        }

        scaledStrokeWidth = strokeWidth * 3f
        dotRadius = strokeWidth * 1.5f
        // The upper bound is twice the smaller preview side.
        maxRadius = previewSize.width.coerceAtMost(previewSize.height) * 2f
        minRadius = dotRadius * 1f
        maxDotRadius = dotRadius * 2

        if (maxDotRadius > iconMargin) {
            maxDotRadius = iconMargin
        }

        state = TouchEffectState.None
        deviceType = DeviceConfigUtils.getDeviceConfigType(BaseView.appContext)
        touchSlop = ViewConfiguration.get(BaseView.appContext).scaledTouchSlop * 1.8f
        updatePaints()

        val invertMatrix = ContainerMatrixState.invertMatrix
        // Dividing by the matrix scale moves scale into unmapped space, so multiplying again below
        // gives the on-screen radius back for a circle centered on the preview.
        scale /= getMatrixScale(ContainerMatrixState.rectMatrix)

        updateOutlineRect()
        val mappedPoint = mapToPoint(previewRect.centerX(), previewRect.centerY(), invertMatrix)
        pivotX = mappedPoint.x
        pivotY = mappedPoint.y
        setCenterFromMatrix(pivotX, pivotY, ContainerMatrixState.rectMatrix)
        radius = scale * getMatrixScale(ContainerMatrixState.rectMatrix)
        calculateOutputParams(centerX, centerY, radius, borderRect)
        // Sends the initial normalized circle to the page's touch handler.
        updateTool(outputX, outputY, outputRadius)
    }

    /**
     * Paints only while the circle is visible, unlocked and not frozen; ShadowHandlesDrawer does
     * the drawing inside the save/restore block.
     */
    override fun draw(canvas: Canvas) {
        if (!locked && !frozen && enabled && pendingPost) {
            val shadowHandles = ShadowHandlesDrawer(canvas, this)
            drawer.invoke(canvas, shadowHandles)
        }
    }

    /**
     * Must run again whenever rectMatrix or previewRect changes, because clamping and
     * normalization both read borderRect.
     */
    fun updateOutlineRect() {
        val messageSettings = ContainerMatrixState.previewRect
        ContainerMatrixState.rectMatrix.mapRect(borderRect, previewRect)
    }

    /**
     * Maps an unmapped point to screen and stores it as the center; setCenterFromMatrix does the
     * same mapping without logging.
     */
    fun calculateCenterPoint(eventX: Float, eventY: Float, matrix: Matrix) {
        Logger2.log("GLSolleLiaCircleDots", "calculateCenterPoint eventX: $eventX, eventY: $eventY")
        srcPoints[0] = eventX
        srcPoints[1] = eventY
        matrix.mapPoints(dstPoints, srcPoints)
        centerX = dstPoints[0]
        centerY = dstPoints[1]
    }

    fun setCenterFromMatrix(mappedX: Float, mappedY: Float, matrix: Matrix) {
        srcPoints[0] = mappedX
        srcPoints[1] = mappedY
        matrix.mapPoints(dstPoints, srcPoints)
        centerX = dstPoints[0]
        centerY = dstPoints[1]
    }

    /**
     * Normalizes against the given border: x and radius are divided by the border width, and y is
     * flipped so 0 is the bottom edge.
     */
    fun calculateOutputParams(eventX: Float, eventY: Float, radius: Float, border: RectF) {
        Logger2.log("GLSolleLiaCircleDots", "calculateOutputParams eventX: $eventX, eventY: $eventY,radius: $radius, border: $border")
        outputX = (eventX - border.left) / border.width()
        outputY = 1f - (eventY - border.top) / border.height()
        outputRadius = radius / border.width()
        Logger2.log("GLSolleLiaCircleDots", "calculateOutputParams outputX: $outputX, outputY: $outputY,outputRadius: $outputRadius")
    }

    /**
     * Returns a new PointF, so the result stays valid after the scratch arrays are reused.
     */
    fun mapToPoint(eventX: Float, eventY: Float, matrix: Matrix): PointF {
        srcPoints[0] = eventX
        srcPoints[1] = eventY
        matrix.mapPoints(dstPoints, srcPoints)
        return PointF(dstPoints[0],dstPoints[1])
    }

    /**
     * Uses a strict Euclidean test: with slop 20, a move of (12,16) is exactly 20 and so counts as
     * outside.
     */
    fun isInsideTouchArea(x: Float, y: Float): Boolean {
        val deltaX = x - downX
        val deltaY = y - downY
        return sqrt(deltaX.pow(2) + deltaY.pow(2)) < touchSlop
    }

    /**
     * strokePaint may be null and is then skipped; strokePaint7 gets the thicker
     * scaledStrokeWidth.
     */
    fun updatePaints() {
        strokePaint?.apply {
            color = colorPrimary
            strokeWidth = this@CircleDotsTouchHandler.strokeWidth
        }

        strokePaint7.apply {
            color = colorPrimary
            strokeWidth = scaledStrokeWidth
        }
    }

    /**
     * Hiding also freezes the circle, so both onTouchUp and draw treat it as hidden; the
     * invalidate makes the view draw the new state.
     */
    fun setVisible(visible: Boolean) {
        if (visible) {
            enabled = true
            frozen = false
        } else {
            enabled = false
            frozen = true
        }
        GLTouchManager.instance.invalidateView()
    }

    companion object {
        /**
         * Passes the normalized center and radius, with zero for the first two arguments and
         * false, to the current page's touch handler; it does nothing when there is no page or
         * handler.
         */
        fun updateTool(outputX: Float, outputY: Float, outputRadius: Float) {
            val mgr = EditBottomState.currentPage
            val provider = mgr?.getTouchHandler()
            provider?.setCropRect(0f, 0f, outputX, outputY, outputRadius, false)
        }

        /**
         * 获取矩阵的缩放比例
         *
         * @param matrix 要获取缩放比例的矩阵
         * @return 缩放比例
         */
        fun getMatrixScale(matrix: Matrix): Float {
            // Returns the length of the matrix's first column, which is its x-axis scale whatever
            // the rotation: a 90° rotation at scale 2 has scaleX 0 and skewY 2, giving 2.
            val values = FloatArray(9)
            matrix.getValues(values)
            val scaleX = values[Matrix.MSCALE_X]
            val skewY = values[Matrix.MSKEW_Y]
            return sqrt(scaleX * scaleX + skewY * skewY)
        }
    }
}
