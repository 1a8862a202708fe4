/*
 * Handles touch input for a circular selection brush: it draws a circle at the touch point and
 * reports the stroke to the current page's touch handler through setCropRect. onTouchEvent must
 * run first with a ScopeItem, because it sets baseWidth and the scale that maps touch points into
 * base coordinates, and it derives the base radius and stroke from the item and the container
 * size. A touch runs onTouchDown, then dispatchTouchMove and onLayoutMove once past the touch
 * slop, which move the centre and preview the region. It ends with onTouchUp, or
 * onPointerCountChanged for pointer 0, and both commit the region and reset the flags.
 * onRegionUpdated keeps scale in step with the preview.
 */
package sollelia

import android.graphics.Canvas
import android.graphics.PointF
import android.graphics.RectF
import android.view.ViewConfiguration
import app.callback.RectUpdateListener
import app.container.ContainerMatrixState
import app.belleria.EditBottomState
import app.geom.IntSize
import logging.Logger2
import app.model2.Scene
import com.alnolix.midaza.AppApplication
import com.applovin.impl.sdk.CheckUtils
import doodle.DistanceUtil
import doodle.WeightedDistanceUtil
import layout.CropRegionTracker
import selective.ScopeItem
import selective.SelectiveStyle

class GLSolleLiaCircle : BaseTouchHandler(), RectUpdateListener {

    /**
     * Set on touch down; if it is still false when onLayoutMove runs, that move starts a new
     * circle instead of moving one.
     */
    private var isMultiMove = false
    // Touch slop handling
    private var startX = 0f
    /**
     * startX and startY hold the raw touch-down position that isWithinTouchSlop measures from;
     * both are zeroed on touch up.
     */
    private var startY = 0f
    var disabled = false
    /**
     * Set only by onTouchEnd and cleared on down, up and pointer changes; while it is false,
     * dispatchTouchMove marks the gesture active.
     */
    private var moveStarted = false


    /**
     * Size of BaseView.containerItem3, read in onTouchEvent; baseWidth divides every scale, so
     * scale has no meaningful value before onTouchEvent runs.
     */
    private var baseWidth = 0f
    private var baseHeight = 0f
    /**
     * Current circle centre in base coordinates, drawn by draw and sent as the end point of
     * setCropRect.
     */
    private var centerX = 0f
    private var centerY = 0f


    /**
     * Stroke and radius before zoom compensation; touch down divides them by the editor container
     * scale to get strokeWidth and radius.
     */
    private var strokeBase = 0f
    private var radiusBase = 0f


    /**
     * Point where the current stroke began, sent as the start point of setCropRect.
     */
    private var lastX = 0f
    private var lastY = 0f
    private var strokeWidth = 0f
    private var radius = 0f

    /**
     * Set after pointer 0 lifts mid-gesture, and it blocks onLayoutMove and onTouchEnd until touch
     * up or a non-Main pointer change clears it.
     */
    private var skipTouchEvent = false
    private val previewRect = RectF()
    private var containerSize = IntSize(0, 0)
    /**
     * Preview width over baseWidth; touch points are divided by it, so preview 540 over base 1080
     * gives 0.5 and a touch at x 100 maps to 200.
     */
    private var scale = 1f

    /**
     * Default until onTouchEvent reads the system scaled touch slop.
     */
    private var touchSlop = 10f

    /**
     * Both return true only after a touch ended without a move, which also blocks further moves
     * until the next down.
     */
    override fun isAdjustable(): Boolean = isUpEvent

    override fun isDraggable(): Boolean = isUpEvent

    override fun onScaleRotateMove(point: PointF, x: Float, y: Float, mouseX: Float, mouseY: Float) {
        if (disabled) return
        state = TouchEffectState.Main
    }

    override fun onLayoutMove(point: PointF, x: Float, y: Float, mouseX: Float, mouseY: Float) {
        Logger2.log(
            "GLSolleLiaCircle",
            "onLayerMode skipTouchEvent $skipTouchEvent isMultiMove $isUpEvent"
        )
        // Moves are ignored while disabled, after pointer 0 lifted mid-gesture, after a move-less
        // touch end, or within the touch slop of the down point.
        if (disabled || skipTouchEvent || isUpEvent || isWithinTouchSlop(mouseX, mouseY)) return

        val target = PointF(point.x / scale, point.y / scale)

        // First move starts a new stroke at the touched position
        if (!isMultiMove) {
            lastX = target.x
            lastY = target.y
            centerX = target.x
            centerY = target.y

            // Same set-up as onTouchDown for a gesture with no circle started yet; this move only
            // places the circle and returns.
            val context = AppApplication.appContext
            strokeWidth =
                1f / CheckUtils.requireEditorManager(context, "mContext", context, "getInstance(...)").containerItem.scale * strokeBase
            val appContext = AppApplication.appContext
            radius =
                1f / CheckUtils.requireEditorManager(appContext, "mContext", appContext, "getInstance(...)").containerItem.scale * radiusBase

            wasScaled = false
            isUpEvent = false
            wasDragged = true
            skipTouchEvent = false
            isMultiMove = true
            return
        }

        // Later moves shift only the centre while lastX and lastY stay at the start; the
        // setCropRect preview below passes false as its last argument, where the commits pass
        // true.
        centerX = target.x
        centerY = target.y
        state = TouchEffectState.Main
        wasScaled = true

        // Preview the crop region while moving
        EditBottomState.currentPage?.getTouchHandler()?.setCropRect(
            lastX,
            lastY,
            centerX,
            centerY,
            radius * 2,
            false
        )

        // wasDragged stays true from the down only until the first move that shifts the centre.
        if (wasDragged) {
            wasDragged = false
        }
    }

    override fun onDetachTap(point: PointF, x: Float, y: Float) {}

    override fun onDetachMove(point: PointF, x: Float, y: Float, mouseX: Float, mouseY: Float) {
        if (disabled) return
        state = TouchEffectState.Main
    }

    override fun draw(canvas: Canvas) {
        if (disabled) return

        // colorSecondary shows only while a move is under way in state Main; otherwise
        // colorPrimary is used.
        val strokeColor =
            if (state == TouchEffectState.Main && wasScaled) colorSecondary
            else colorPrimary

        strokePaint.color = strokeColor
        strokePaint.strokeWidth = strokeWidth

        canvas.drawCircle(centerX, centerY, radius, strokePaint)
    }

    override fun onTouchEvent(item: SelectiveStyle?) {
        // Only ScopeItem styles configure the brush; any other style leaves every field unchanged.
        if (item !is ScopeItem) return

        containerSize = CropRegionTracker.instance.getSize()
        previewRect.set(CropRegionTracker.instance.bounds)

        Logger2.log(
            "GLSolleLiaCircle",
            "parseConfig containerSize $containerSize previewRect $previewRect"
        )

        baseWidth = BaseView.containerItem3.width.toFloat()
        baseHeight = BaseView.containerItem3.height.toFloat()
        scale = previewRect.width() / baseWidth
        centerX = baseWidth / 2
        centerY = baseHeight / 2

        lastX = centerX
        lastY = centerY

        // Example: preview 540 over base 1080 gives scale 0.5; container width 1000, scaleX 0.1,
        // scaleY 0.5 and alpha 0.02 give x 200, radius 100 and stroke 40, halved to 20 on a pad.
        val scale = previewRect.width() / baseWidth
        val x = item.scaleX * containerSize.width / scale
        val stroke = containerSize.width * item.alpha / scale

        val radius = x * item.scaleY
        strokeBase = stroke
        if (BaseView.isPad) {
            strokeBase *= 0.5f
        }
        radiusBase = radius
        strokeWidth = strokeBase
        this.radius = radiusBase

        // state None keeps draw on colorPrimary until a move activates the gesture.
        state = TouchEffectState.None

        touchSlop = ViewConfiguration.get(BaseView.getAppContext()).scaledTouchSlop.toFloat()
    }

    /**
     * Recomputes radiusBase and strokeBase with the formula from onTouchEvent; the cast throws for
     * non-ScopeItem styles, and only radius is refreshed, with strokeWidth changing at the next
     * touch down.
     */
    override fun onTouch(item: SelectiveStyle) {
        val scale = previewRect.width() / baseWidth
        val width = containerSize.width.toFloat()
        item as ScopeItem
        radiusBase = width * item.scaleX / scale * item.scaleY
        strokeBase = width * item.alpha / scale
        if (BaseView.isPad) {
            strokeBase *= 0.5f
        }
        radius = radiusBase
    }

    override fun onTouchDown(point: PointF, mouseX: Float, mouseY: Float) {
        if (disabled) return

        val target = PointF(point.x / scale, point.y / scale)

        // Initialize positions
        lastX = target.x
        lastY = target.y
        centerX = target.x
        centerY = target.y

        // Adjust visuals based on global zoom level
        val context = AppApplication.appContext
        // Dividing by the editor container scale keeps the on-screen size fixed at any zoom, so
        // zoom 2 with strokeBase 40 gives strokeWidth 20.
        strokeWidth =
            1f / CheckUtils.requireEditorManager(context, "mContext", context, "getInstance(...)").containerItem.scale * strokeBase
        val appContext = AppApplication.appContext
        radius =
            1f / CheckUtils.requireEditorManager(appContext, "mContext", appContext, "getInstance(...)").containerItem.scale * radiusBase

        // Reset interaction flags
        wasScaled = false
        isUpEvent = false
        wasDragged = true
        skipTouchEvent = false
        isMultiMove = true
        moveStarted = false

        // Anchor for the touch slop test of later moves.
        startX = mouseX
        startY = mouseY
    }

    override fun dispatchTouchMove(
        prev: PointF,
        prevToCurDis: Float,
        curMoveDis: Float,
        mouseX: Float,
        mouseY: Float
    ) {
        // Same slop and ended-touch guard as onLayoutMove before the move reaches the base class.
        if (disabled || isWithinTouchSlop(
                mouseX, mouseY
            ) || isUpEvent
        ) {
            return
        }

        // Detect movement start in multi-touch scenario
        if (isMultiMove && !moveStarted) {
            wasScaled = true
            state = TouchEffectState.Main
        }

        super.dispatchTouchMove(prev, prevToCurDis, curMoveDis, mouseX, mouseY)
    }

    override fun onTouchEnd(point: PointF, x: Float, y: Float) {
        if (disabled || skipTouchEvent) return

        moveStarted = true

        // A touch that ended without a move sets isUpEvent, which blocks further moves and makes
        // isAdjustable and isDraggable true.
        if (wasScaled) {
            isUpEvent = false
        } else {
            isUpEvent = true
            wasDragged = false
        }
    }

    override fun onPointerCountChanged(actionIndex: Int) {
        if (disabled) return

        Logger2.log("GLSolleLiaCircle", "dispatchPointUpEvent actionIndex $actionIndex nowTouchWidget $state")

        if (state == TouchEffectState.Main) {
            when (actionIndex) {
                // Lifting pointer 0 during an active gesture commits the region as onTouchUp does,
                // then sets skipTouchEvent so the remaining pointer cannot start a new circle
                // before touch up.
                0 -> {
                    state = TouchEffectState.None

                    // The last argument is always true here, since this block runs only when
                    // isUpEvent is false.
                    if (!isUpEvent && !skipTouchEvent) {
                        EditBottomState.currentPage?.getTouchHandler()?.let { handler ->
                            handler.setCropRect(
                                lastX,
                                lastY,
                                centerX,
                                centerY,
                                radius * 2,
                                !isUpEvent
                            )
                        }
                    }

                    lastX = 0f
                    lastY = 0f
                    centerX = 0f
                    centerY = 0f
                    wasScaled = false
                    isUpEvent = false
                    moveStarted = false
                    isMultiMove = false
                    skipTouchEvent = true
                    wasDragged = false
                }

                else -> {
                    // Other pointers keep the gesture and its circle.
                    isUpEvent = false
                    moveStarted = false
                }
            }
            return
        }

        // Outside Main every flag clears, including skipTouchEvent.
        wasScaled = false
        isUpEvent = false
        moveStarted = false
        isMultiMove = false
        skipTouchEvent = false
    }

    override fun onTouchUp(mouseX: Float, mouseY: Float) {
        if (disabled) return

        // Only an active gesture commits its region; in every case positions and flags are reset
        // afterwards and resetContainerState is called.
        if (state == TouchEffectState.Main) {
            state = TouchEffectState.None

            // Apply the final crop rectangle if valid
            if (!isUpEvent && !skipTouchEvent) {
                EditBottomState.currentPage?.getTouchHandler()?.let { handler ->
                    handler.setCropRect(
                        lastX,
                        lastY,
                        centerX,
                        centerY,
                        radius * 2,
                        !isUpEvent
                    )
                }
            }
        }

        // Reset state
        startX = 0f
        startY = 0f
        lastX = 0f
        lastY = 0f
        centerX = 0f
        centerY = 0f

        wasScaled = false
        isUpEvent = false
        moveStarted = false
        isMultiMove = false
        skipTouchEvent = false

        ContainerMatrixState.resetContainerState()
    }

    /**
     * Keeps scale in step with the preview when the region changes, so later touch points still
     * map into base coordinates; baseWidth is not refreshed here.
     */
    override fun onRegionUpdated(
        previewRect: RectF,
        previewContainer: IntSize,
        containerItem: Scene
    ) {
        // 更新容器信息
        containerSize.width = previewContainer.width
        containerSize.height = previewContainer.height
        this.previewRect.set(previewRect)

        // 计算基于容器更新后的缩放比例
        scale = previewRect.width() / baseWidth
    }

    /**
     * True while the raw position is closer than touchSlop to the down point, using a distance
     * built from both axis offsets.
     */
    private fun isWithinTouchSlop(
        mouseX: Float,
        mouseY: Float
    ): Boolean {
        val dx = Math.abs(mouseX - startX)
        val dxSquared = DistanceUtil.scaledDelta(mouseX, startX, dx)
        val dy = Math.abs(mouseY - startY)
        val distance = Math.sqrt(WeightedDistanceUtil.weightedDistance(mouseY, startY, dy, dxSquared).toDouble())
        return distance < touchSlop
    }
}
