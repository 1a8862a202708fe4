/*
 * Sets the shared contract for handlers that edit an item on the canvas: a gesture layer feeds
 * down, move, pinch, scroll and up events into these open and abstract callbacks, and each
 * subclass decides what they do. Moves go through dispatchTouchMove, which picks one of four
 * abstract move callbacks from the inherited state, so a subclass must set that state, usually on
 * touch down, before moves arrive. The class also loads a stroke paint, an arrow bitmap and icon
 * sizes for subclasses to draw with, and frees the bitmap in onRelease.
 */
package sollelia

import adjust.AdjustState
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import app.editor.adapter.PaintItemTypeResolver
import app.image.ImageUtils
import midaza.bodyeditor.faceapp.R

abstract class BaseTouchHandler : BaseView() {
    /** The handlers' names for state. */
    var mode: TouchEffectState
        get() = state
        set(value) { state = value }
    /**
     * Writing either alias changes the branch dispatchTouchMove takes on the next move.
     */
    var touchMode: TouchEffectState
        get() = state
        set(value) { state = value }

    var wasDragged = false
    var wasScaled = false
    var isUpEvent = false
    var colorPrimary: Int = Color.parseColor("#00000000")
    var colorSecondary: Int = Color.parseColor("#00000000")
    var colorTertiary: Int = Color.parseColor("#00000000")

    /**
     * Only the stroke style is fixed here; color and width are left for the drawing handler to
     * set.
     */
    val strokePaint =
        PaintItemTypeResolver.createAntiAliasPaint(true).apply { style = Paint.Style.STROKE }
    protected val arrowBitmap = ImageUtils.decodeResourceSafely(
        BaseView.appContext().resources,
        R.drawable.icon_scope_arrow
    )
    protected var iconSize: Float = BaseView.appContext().resources.getDimension(R.dimen.dp_40)
    protected val iconMargin: Float = BaseView.appContext().resources.getDimension(R.dimen.dp_20)
    protected val renderConfig = AdjustState().apply {
        adjustType = 2
        right = false
        bottom = false
    }

    /**
     * A handler can drag and adjust unless a subclass overrides this (every handler of the tree
     * does).
     */
    open fun isAdjustable() = true
    open fun isDraggable() = true
    open fun onTouchEnd(point: PointF, actualX: Float, actualY: Float) {}
    abstract fun onDetachMove(
        point: PointF,
        deltaX: Float,
        deltaY: Float,
        actualX: Float,
        actualY: Float
    )
    open fun onTouchHover(
        point: PointF,
        deltaX: Float,
        deltaY: Float
    ) {
    }
    open fun isTouchInside(deltaX: Float, deltaY: Float) = false
    open fun onPinchStart(scaleX: Float, scaleY: Float) {}
    open fun dispatchTouchMove(
        point: PointF,
        deltaX: Float,
        deltaY: Float,
        actualX: Float,
        actualY: Float
    ) {
        // Any state besides these four, None included, throws, so a move must follow a down event
        // that set one of them. ScopeRotate passes deltaX and deltaY into the actualX and actualY
        // slots of onDetachTap.
        when (state) {
            TouchEffectState.Main -> onLayoutMove(point, deltaX, deltaY, actualX, actualY)
            TouchEffectState.ScopeScale -> onScaleRotateMove(
                point,
                deltaX,
                deltaY,
                actualX,
                actualY
            )

            TouchEffectState.ScopeMove -> onDetachMove(point, deltaX, deltaY, actualX, actualY)
            TouchEffectState.ScopeRotate -> onDetachTap(point, deltaX, deltaY)
            else -> throw NoWhenBranchMatchedException()
        }
    }

    open fun onPointerCountChanged(pointerCount: Int) {}
    /**
     * True when the point lies outside the rectangle from (0, 0) to (actualX, actualY); edges
     * count as inside, so with actualX 100 a point at x 100 is in and one at x 100.5 is out.
     */
    open fun isOutOfBounds(
        point: PointF,
        deltaX: Float,
        deltaY: Float,
        actualX: Float,
        actualY: Float
    ) =
        point.x < 0 || point.y < 0 || point.x > actualX || point.y > actualY

    open fun onTouchDown(point: PointF, deltaX: Float, deltaY: Float) {}
    open fun onScroll(rotateDegree: Float) {}
    open fun onScale(scaleFactor: Float) {}
    open fun onTouchUp(deltaX: Float, deltaY: Float) {}
    abstract fun onLayoutMove(
        point: PointF,
        deltaX: Float,
        deltaY: Float,
        actualX: Float,
        actualY: Float
    )

    abstract fun onScaleRotateMove(
        point: PointF,
        deltaX: Float,
        deltaY: Float,
        actualX: Float,
        actualY: Float
    )

    abstract fun onDetachTap(point: PointF, actualX: Float, actualY: Float)

    /** The touch view was laid out or resized; handlers that care override these. */
    open fun onLayout() {}
    open fun onSizeChanged() {}

    /**
     * The arrow bitmap is recycled here, so nothing may draw it after release.
     */
    override fun onRelease() {
        ImageUtils.recycleBitmap(arrowBitmap)
    }
}
