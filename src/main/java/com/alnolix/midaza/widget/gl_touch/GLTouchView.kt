/*
 * Takes raw screen touches and routes them to one of three consumers: a shape handler in
 * glDoodleCallback (cast to ShapeTouchHandler), a general handler in touchCallback, or, when
 * neither is set, the shared ContainerMatrixState for panning and pinch-zoom. onTouchEvent passes
 * each event to a GestureDetectorCompat and to a TouchGestureHelper that has this view as its
 * TouchListener, which is what onMove and onScale implement. After that, onTouchEvent handles
 * down, pointer-down, pointer-up and up/cancel itself. Per-gesture fields are set on ACTION_DOWN
 * and cleared on UP or CANCEL. An optional GLTouchListener is told about presses and about small
 * or large moves.
 */
package com.alnolix.midaza.widget.gl_touch

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.view.GestureDetectorCompat
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.utils.normal.ContainerHelper
import app.container.ContainerMatrixState
import doodle.EditableDoodleLayer
import doodle.RotateGestureListener
import doodle.TouchGestureListener
import doodle.TouchHandler
import doodle.TouchHandler2
import app.geom.IntSize
import touchmode.GestureMode
import java.lang.ref.SoftReference
import kotlin.math.abs
import layout.CropRegionTracker
import touch.TouchGestureHelper
import touch.TouchListener

/**
 * 主要用于处理手机屏幕触控的视图类
 */
open class GLTouchView(
    private val context: Context, attrs: AttributeSet?,
) : View(context, attrs, 0), TouchListener {

    /**
     * Point of ACTION_DOWN; onMove measures from here how far the finger has drifted over the
     * whole gesture.
     */
    private var downX: Float = 0f
    private var downY: Float = 0f
    /**
     * Point of the previous accepted move, used for per-move deltas; it equals the down point
     * right after ACTION_DOWN.
     */
    private var lastX: Float = 0f
    private var lastY: Float = 0f

    /**
     * While false, onTouchEvent consumes every event without acting on it.
     */
    private var touchable: Boolean = true
    /**
     * Gates onDraw; nothing is drawn until setDrawable(true).
     */
    private var drawable: Boolean = false
    @JvmField var dragMode: Boolean = false
    /**
     * Set when a second finger goes down and cleared by any pointer going up, by UP or by CANCEL;
     * it selects two-finger handling in onMove.
     */
    private var multiTouch = false
    /**
     * onTouchEvent ignores input unless both viewRect and viewBounds are non-null; the handler
     * setters fall back to CropRegionTracker when either is null.
     */
    var viewRect: RectF? = null
    var viewBounds: IntSize? = null
    private val touchHelper = TouchGestureHelper(context).apply {
        this.view = this@GLTouchView
        this.listener = this@GLTouchView
        this.rotateListener = RotateGestureListener(this@GLTouchView)
    }
    private val gestureDetector =
        GestureDetectorCompat(this@GLTouchView.context, TouchGestureListener(this))
    @JvmField var touchCallback: TouchHandler2? = null
    @JvmField var glDoodleCallback: TouchHandler? = null//数据处理器,主要绘制以及画笔绘制类
    /**
     * Held softly, so the listener may be reclaimed under memory pressure; get() then returns null
     * and the call is skipped.
     */
    @JvmField var glTouchListener: SoftReference<GLTouchListener>? = null
    /**
     * Once set, each flag stays true until UP or CANCEL, so both can be true. For example, a move
     * to (4,0) from a down at (0,0) sets movedSlightly, and a later move to (6,0) also sets
     * movedFar.
     */
    private var movedFar = false
    private var movedSlightly = false

    init {
        //先向手势辅助类传入一个抬起事件
        val event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0)
        touchHelper.handleTouch(event)
    }

    /**
     * The shape handler takes priority. An active shape is told of the zoom and the container
     * always scales. With touchCallback instead, the container scales only while that handler
     * reports isActive. With neither, the container scales directly.
     */
    override fun onScale(scaleFactor: Float) {
        if (glDoodleCallback != null) {
            (glDoodleCallback as ShapeTouchHandler).takeIf {
                it.shapeType != GestureMode.None
            }?.shape?.onZoomChanged(scaleFactor)
            ContainerMatrixState.onPinchScale(scaleFactor)
            return
        }
        if (touchCallback != null) {
            touchCallback?.onScale(scaleFactor)
            if (touchCallback?.isActive == true) {
                ContainerMatrixState.onPinchScale(scaleFactor)
            }
            return
        }
        ContainerMatrixState.onPinchScale(scaleFactor)
    }

    override fun onMove(event: MotionEvent, distanceX: Float, distanceY: Float) {
        val deltaX = event.x
        val deltaY = event.y
        // True when the finger moved under 5 px on both axes since the last accepted move; for
        // example, last (100,100) and now (103,102) gives 3 < 5.
        val moveLimited = maxOf(abs(deltaX - lastX), abs(deltaY - lastY)) < 5f
        // With two or more pointers this is the midpoint of pointers 0 and 1, e.g. (100,200) and
        // (300,400) give (200,300); otherwise it is the single finger's position.
        val multiCenterX = if (event.pointerCount > 1) (deltaX + event.getX(1)) / 2f else deltaX//第一指与第二指中心
        val multiCenterY = if (event.pointerCount > 1) (deltaY + event.getY(1)) / 2f else deltaY//第一指与第二指中心
        // Distance is the larger of the two axis offsets from the down point: over 5 px marks a
        // large move, and over 2 px a small one.
        if (maxOf(abs(deltaX - downX), abs(deltaY - downY)) > 5f) {
            movedFar = true
        } else if (maxOf(abs(deltaX - downX), abs(deltaY - downY)) > 2F) {
            movedSlightly = true
        }
        // The listener is called on every move after a threshold is crossed, not just the first
        // time.
        glTouchListener?.apply {
            if (movedFar) {
                get()?.onLargeMoveStart()
            } else if (movedSlightly) {
                get()?.onSmallMoveStart()
            }
        }
        if (glDoodleCallback != null) {
            // Two-finger panning around the midpoint happens before the jitter check, so it is
            // never skipped.
            if (multiTouch && event.pointerCount > 1) {
                ContainerMatrixState.onTouchMove(distanceX, distanceY, multiCenterX, multiCenterY)
            }
            // Returning here leaves lastX/lastY unchanged, so small moves add up until they pass 5
            // px.
            if (moveLimited) return
            // In drag mode the container scrolls, and an active shape gets onStart again on each
            // accepted move.
            if (dragMode) {
                ContainerMatrixState.onTouchScroll(distanceX, distanceY)
                (glDoodleCallback as ShapeTouchHandler).takeIf {
                    it.shapeType != GestureMode.None
                }?.apply {
                    shape?.onStart()
                    GLTouchManager.getInstance().invalidateView()
                }
            } else if (multiTouch && event.pointerCount > 1) {
                (glDoodleCallback as ShapeTouchHandler).takeIf {
                    it.shapeType != GestureMode.None
                }?.apply {
                    shape?.onStart()
                    GLTouchManager.getInstance().invalidateView()
                }
            } else {
                (glDoodleCallback as ShapeTouchHandler).takeIf {
                    it.shapeType != GestureMode.None
                }?.apply {
                    // The screen point is mapped through the inverse container matrix into preview
                    // coordinates. Outside the preview the shape gets onMultiTouchEnd and then
                    // onMultiTouchMove; inside it gets onDragFinish. Both receive the per-move
                    // delta and the raw position.
                    val point = toPreviewPoint(deltaX, deltaY, ContainerMatrixState.invertMatrix)
                    if (isOutsidePreview(point)) {
                        shape?.onMultiTouchEnd()
                        shape?.onMultiTouchMove(
                            point,
                            deltaX - lastX,
                            deltaY - lastY,
                            deltaX,
                            deltaY
                        )
                    } else {
                        shape?.onDragFinish(point, deltaX - lastX, deltaY - lastY, deltaX, deltaY)
                        GLTouchManager.getInstance().invalidateView()
                    }
                }

            }
            lastX = deltaX
            lastY = deltaY
        } else if (touchCallback != null) {
            // An enabled touchCallback moves the container here and then gets the raw position. A
            // disabled one receives all the move data and moves nothing here.
            if (touchCallback?.isEnabled == true) {

                if (multiTouch && event.pointerCount > 1) {
                    ContainerMatrixState.onTouchMove(distanceX, distanceY, multiCenterX, multiCenterY)
                } else {
                    ContainerMatrixState.onTouchScroll(distanceX, distanceY)
                }
                touchCallback?.onDragMove(deltaX, deltaY)
            } else {
                touchCallback?.onMultiTouch(distanceX, distanceY, deltaX, event.pointerCount, deltaY, multiCenterX, multiCenterY)
            }

            lastX = deltaX
            lastY = deltaY
        } else {
            // With no handler, lastX/lastY advance even when a single-finger move was ignored, so
            // each event is compared only with the one before it.
            if (multiTouch && event.pointerCount > 1) {
                ContainerMatrixState.onTouchMove(distanceX, distanceY, multiCenterX, multiCenterY)
            } else if (!moveLimited) {
                ContainerMatrixState.onTouchScroll(distanceX, distanceY)
            }
            lastX = deltaX
            lastY = deltaY

        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // touchCallback wins when both handlers are set. The shape is drawn only when its handler
        // passes canHandle. Otherwise the canvas is filled with a transparent colour in MULTIPLY
        // mode, which leaves every pixel transparent.
        if (drawable) {
            if (touchCallback != null) {
                touchCallback?.draw(canvas)
                return
            }
            glDoodleCallback?.takeIf { it.canHandle() }?.apply {
                val handler = this as ShapeTouchHandler
                if (handler.canHandle()) {
                    handler.shape?.draw(canvas)
                }
            } ?: run {
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.MULTIPLY)
            }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Forwards layout bounds so touchCallback can follow changes in the view's position and
        // size.
        touchCallback?.onLayoutChanged(changed, left, top, right, bottom)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // touchCallback receives the raw measure specs, not resolved pixel sizes.
        touchCallback?.onSizeChanged(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!touchable) {
            //不可触摸
            return true
        }
        //触摸范围矩阵与显示范围矩阵为空
        if (viewRect == null || viewBounds == null) {
            return true
        }
        // touchHelper is never null, so handled always ends up true and the view consumes every
        // event it receives.
        var handled = false
        if (gestureDetector?.onTouchEvent(event) == true) {
            handled = true
        }
        touchHelper?.let {
            it.handleTouch(event)
            handled = true
        }
        //获取事件
        when (event.actionMasked) {
            // Resets per-gesture state and tells an active shape whether the press landed outside
            // the preview (onDragMove) or inside it (onDragStart), passing the container item's
            // scale.
            MotionEvent.ACTION_DOWN -> {
                downX = event.x//按下
                downY = event.y
                lastX = downX
                lastY = downY
                multiTouch = false
                movedFar = false
                movedSlightly = false
                (glDoodleCallback as ShapeTouchHandler?)?.takeIf {
                    it.shapeType != GestureMode.None
                }?.apply {
                    val point = toPreviewPoint(downX, downY, ContainerMatrixState.invertMatrix)
                    if (isOutsidePreview(point)) {
                        shape?.onDragMove(point, downX, downY, ContainerHelper.getContainerItem2().scale)
                    } else {
                        shape?.onDragStart(point, downX, downY, ContainerHelper.getContainerItem2().scale)
                    }
                }
                touchCallback?.onTouchDown(downX, downY)
                glTouchListener?.apply {
                    get()?.onTouchDown()
                }
                ContainerMatrixState.syncFromSettings()
            }
            // The pointer that just went down is found by actionIndex. Its raw point goes to
            // touchCallback, and its preview-mapped point goes to an active shape as a pinch start
            // or end.
            MotionEvent.ACTION_POINTER_DOWN -> {
                multiTouch = true
                val index = event.actionIndex
                //当有多指摸着屏幕的时候，如果有个多一个手指触摸屏幕根据pointindex判断那个是多点触碰的
                touchCallback?.onDragStart(event.getX(index), event.getY(index))
                (glDoodleCallback as ShapeTouchHandler?)?.takeIf {
                    it.shapeType != GestureMode.None
                }?.apply {
                    val point = toPreviewPoint(event.getX(index), event.getY(index), ContainerMatrixState.invertMatrix)
                    if (isOutsidePreview(point)) {
                        shape?.onPinchEnd(
                            point, event.getX(index), event.getY(index)
                        )
                    } else {
                        shape?.onPinchStart(
                            point, event.getX(index), event.getY(index)
                        )
                    }
                }
            }
            // Any lifted pointer ends multiTouch, even if two or more fingers are still down.
            MotionEvent.ACTION_POINTER_UP -> {
                multiTouch = false
                val index = event.actionIndex
                touchCallback?.onPointerCount(index)
                (glDoodleCallback as ShapeTouchHandler?)?.takeIf {
                    it.shapeType != GestureMode.None
                }?.apply {
                    shape?.onPointerCount(index)
                    GLTouchManager.getInstance().invalidateView()
                }
            }
            // UP and CANCEL share this cleanup. On CANCEL an active shape that is an
            // EditableDoodleLayer ends any open stroke and triggers a redraw, while any other
            // shape's handler gets onDrag. On UP the handler always gets onDrag.
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                multiTouch = false
                val deltaX = event.x
                val deltaY = event.y
                touchCallback?.onDragEnd(deltaX, deltaY)
                if (glDoodleCallback != null) {
                    if (event.actionMasked == MotionEvent.ACTION_CANCEL) {
                        (glDoodleCallback as ShapeTouchHandler).takeIf {
                            it.shapeType != GestureMode.None
                        }?.apply {
                            val drawer = shape as? EditableDoodleLayer
                            if (drawer == null) {
                                this.onDrag(deltaX, deltaY)
                            } else {
                                if (drawer.isStroking) {
                                    drawer.endStroke()
                                }
                                GLTouchManager.getInstance().invalidateView()
                                // The container is reset here as well; the reset below runs
                                // whenever touchCallback is null.
                                if (this.needsRefresh) {
                                    ContainerMatrixState.resetContainerState()
                                }
                            }
                        }
                    } else {
                        glDoodleCallback?.onDrag(deltaX, deltaY)
                    }
                }
                // End callbacks fire once per gesture, and only the large one when both flags are
                // set.
                glTouchListener?.apply {
                    if (movedFar) {
                        get()?.onLargeMoveEnd()
                    } else if (movedSlightly) {
                        get()?.onSmallMoveEnd()
                    }
                }
                movedFar = false
                movedSlightly = false

                // The chained assignment sets all four positions to zero.
                downY = 0f
                downX = downY
                lastY = downX
                lastX = lastY
                // With touchCallback set, the container keeps its state after the gesture.
                if (touchCallback == null) {
                    ContainerMatrixState.resetContainerState()
                }
            }
        }
        return handled
    }

    fun setDragMode(mode: Boolean) {
        dragMode = mode
    }

    fun setDrawable(drawable: Boolean) {
        this.drawable = drawable
    }

    /**
     * 设置涂鸦触摸回调
     */
    fun setGLDoodleCallBack(drawCallback: TouchHandler?) {
        // Stores the handler, then hands it the preview rect and size, taken from this view or, if
        // either is null, from CropRegionTracker. Errors are printed, not rethrown.
        try {
            this.glDoodleCallback = drawCallback
            if (drawCallback != null) {
                val bounds = viewRect
                val size = viewBounds
                if (bounds == null || size == null) {
                    val viewRect = CropRegionTracker.getInstance().bounds
                    val viewBounds = CropRegionTracker.getInstance().size
                    drawCallback.onPreviewChanged(viewRect, viewBounds)
                } else {
                    drawCallback.onPreviewChanged(bounds, size)
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun setGLTouchListener(touchListener: GLTouchListener) {
        this.glTouchListener = SoftReference(touchListener)
    }

    fun setTouchCallback(touchCallback: TouchHandler2?) {
        // Same preview hand-off as setGLDoodleCallBack, but for the general handler.
        try {
            this.touchCallback = touchCallback
            if (touchCallback != null) {
                val bounds = viewRect
                val size = viewBounds
                if (bounds == null || size == null) {
                    val viewRect = CropRegionTracker.getInstance().bounds
                    val viewBounds = CropRegionTracker.getInstance().size
                    touchCallback.onPreviewChanged(viewRect, viewBounds)
                } else {
                    touchCallback.onPreviewChanged(bounds, size)
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun setTouchable(touch: Boolean) {
        this.touchable = touch
    }

    /**
     * Start callbacks repeat on every move past a threshold. End callbacks come once on UP or
     * CANCEL, and onTouchDown comes on each ACTION_DOWN.
     */
    interface GLTouchListener {
        fun onLargeMoveStart()
        fun onLargeMoveEnd()
        fun onSmallMoveStart()
        fun onSmallMoveEnd()
        fun onTouchDown()
    }

}
