/*
 * Draws and edits an outer "expand" frame around an image preview, and lets the user move the
 * preview inside that frame. At touch-down, the user can pick one of eight handles; each drag then
 * moves the matching frame edges. The frame stays within the original preview bounds and is capped
 * at twice the preview's size. Pushing an edge past the original bound starts an animation that
 * feeds a shrinking factor into the preview rect. Dragging inside the preview instead slides it
 * within the frame. On lift, the class waits one second, then animates frame and preview to a
 * re-fitted layout scaled by 0.7; all of this reads and writes the PreviewMatrixProperty of the
 * scene's first layer, mirrored into a local copy for drawing.
 */
package sollelia

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import app.edit.PreviewMatrixProperty
import app.editor.adapter.PaintItemTypeResolver
import app.editor2.EditorManager
import app.image.EventBus
import app.model.ExpandRatioItem
import app.model2.Scene
import app.ui.edit.ExecutorProvider
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.utils.CommonUtils
import geometry.GeometryUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import layout.CropRegionTracker
import interpolation.Interpolation
import selective.SelectiveStyle
import app.image.DisplayUtils
import logging.Logger2

/**
 * Many BaseTouchHandler callbacks below have empty bodies. The work happens in onTouchDown,
 * onScaleRotateMove, onLayoutMove, dispatchTouchMove, onTouchUp and draw, with applyExpandRatio
 * switching the feature on or off.
 */
class CropView : BaseTouchHandler() {

    /**
     * This is the 1 dp white stroke for the outer frame. Assigning flags afterwards replaces
     * whatever flags the factory set with exactly anti-alias plus bitmap filtering. onTouchEvent
     * and applyExpandRatio assign the stroke width again from borderWidth.
     */
    private val cropStrokePaint: Paint =
        PaintItemTypeResolver.createAntiAliasPaint(true).apply {
            style = Paint.Style.STROKE
            color = Color.WHITE
            strokeWidth = DisplayUtils.dp2px(BaseView.Companion.appContext, 1.0f).toFloat()
            flags = Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG
        }
    /**
     * This translucent white stroke outlines the preview rect. No stroke width is set here, so it
     * draws with Paint's default width of 0, a hairline, until onTouchEvent or applyExpandRatio
     * assigns maskBorderWidth.
     */
    private val maskPaint: Paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        color = Color.parseColor("#88ffffff")
        flags = Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG
    }
    /**
     * This is the solid fill for the eight handle dots drawn at the frame's corners and edge
     * midpoints.
     */
    private val fillPaint: Paint =
        PaintItemTypeResolver.createAntiAliasPaint(true).apply {
            style = Paint.Style.FILL
            color = Color.WHITE
            flags = Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG
        }


    /**
     * Both widths are 1 dp and are kept as fields so the paints can be reset to them whenever a
     * touch event or a ratio change arrives.
     */
    private val borderWidth: Float = DisplayUtils.dp2px(BaseView.Companion.appContext, 1.0f).toFloat()
    private val maskBorderWidth: Float = DisplayUtils.dp2px(BaseView.Companion.appContext, 1.0f).toFloat()
    /**
     * isInHandle reuses this rect so that no allocation happens per hit test. Its content means
     * something only during that call.
     */
    private val hitRect: RectF = RectF()
    /**
     * This is the local copy of the property's expand rect, and draw and onTouchDown read only
     * this copy. It must be refreshed with syncExpandRect after every change to the property's
     * rect; otherwise handles are drawn and hit-tested at stale positions.
     */
    private val expandRect: RectF = RectF()
    /**
     * This is the pixel distance from the down point below which dispatchTouchMove drops moves.
     * For example, at 3 px per dp it is 30 px.
     */
    private val touchSlop: Int = DisplayUtils.dp2px(BaseView.Companion.appContext, 10.0f)
    /**
     * This is half the side of the square hit area around each handle. At 3 px per dp it is 78 px,
     * giving a square 156 px wide.
     */
    private val handleTouchRadius: Int = DisplayUtils.dp2px(BaseView.Companion.appContext, 26.0f)
    /**
     * These hold the down position recorded by onTouchDown. dispatchTouchMove measures the slop
     * from them.
     */
    private var downX: Float = 0.0f
    private var downY: Float = 0.0f
    /**
     * This is true while a shrink animation from animateHorizontal or animateVertical runs. While
     * it is set, onTouchDown and onScaleRotateMove ignore input; animation end or the cancel
     * methods clear it.
     */
    var isAnimating: Boolean = false
    /**
     * applyExpandRatio sets this value. -1 draws nothing, 0 draws the frame and enables handle
     * picking in onTouchDown, and 1 draws the frame without any handle being selectable.
     */
    private var aspectMode: Int = -1
    /**
     * onScaleRotateMove sets this on a handle drag. onTouchUp schedules the settle animation only
     * while it is true, and the delayed job clears it.
     */
    private var adjusting: Boolean = false
    /**
     * Each animator field is non-null while an animator is registered. animateHorizontal and
     * animateVertical start nothing while their field is set, and only the cancel methods and the
     * touch-up job null these fields.
     */
    private var horizontalAnimator: ValueAnimator? = null
    private var verticalAnimator: ValueAnimator? = null
    /**
     * This is the handle picked at touch-down: 0 left-top, 1 top, 2 right-top, 3 left, 4 right, 5
     * left-bottom, 6 bottom, 7 right-bottom, or -1 for none.
     */
    private var adjustEdge: Int = -1
    /**
     * This is true only during the one-second pause inside the touch-up job. It goes false when
     * the settle animation begins or when onTouchDown cancels the job.
     */
    var waitingUpDelay: Boolean = false
        private set
    /**
     * onTouchDown records here whether the down point lay inside the preview rect. onLayoutMove
     * moves the preview only when it is true.
     */
    private var touchInside: Boolean = false
    /**
     * This listener receives onAnimationEnd after the touch-up settle animation finishes. onFinish
     * is never called from this class.
     */
    var listener: ExpandListener? = null
    /**
     * This is the delayed settle coroutine launched by onTouchUp, kept so that the next
     * onTouchDown can cancel it.
     */
    private var pendingJob: Job? = null

    /**
     * This is the radius of the visible handle dots. It is much smaller than handleTouchRadius, so
     * the touch area reaches well beyond the drawn dot.
     */
    private val handleRadius: Int = DisplayUtils.dp2px(BaseView.Companion.appContext, 3.0f)


    /**
     * Reports to BaseTouchHandler that this handler is not draggable.
     */
    override fun isDraggable(): Boolean {
        return false
    }


    /**
     * Looks up the scene's first layer on every call instead of caching it, so it always follows
     * whatever container EditorManager currently holds. If the container, the first layer or its
     * previewMatrix is null, it returns a brand-new PreviewMatrixProperty. Edits made to that
     * fallback are not stored anywhere in the shown code, so gestures then have no lasting effect.
     */
    fun currentExpand(): PreviewMatrixProperty {
        if (EditorManager.getInstance(BaseView.Companion.appContext).getContainerItem() == null) {
            Logger2.log("getExpandProperty", "containerItem is null")
            return PreviewMatrixProperty()
        } else if (EditorManager.getInstance(BaseView.Companion.appContext).getContainerItem().getFirstLayer() == null) {
            Logger2.log("getExpandProperty", "editingGridItem is null")
            return PreviewMatrixProperty()
        } else {
            val layer = EditorManager.getInstance(BaseView.Companion.appContext).getContainerItem().getFirstLayer()
            val expand = layer.previewMatrix
            return expand ?: PreviewMatrixProperty()
        }
    }

    /**
     * Detached moves and taps are ignored by this handler.
     */
    override fun onDetachMove(
        point: PointF,
        deltaX: Float,
        deltaY: Float,
        eventX: Float,
        eventY: Float
    ) {
    }

    override fun onDetachTap(point: PointF, eventX: Float, eventY: Float) {
    }

    /**
     * The property captured here, before the delay, is the object that the settle animation later
     * writes into.
     */
    override fun onTouchUp(eventX: Float, eventY: Float) {
        val expand = this.currentExpand()
        // Lifting after a plain tap or a preview move leaves the layout as it is. Only a handle
        // drag schedules the settle.
        if (!adjusting) {
            return
        }
        // The job runs on the main dispatcher, so animators and rect writes stay on the UI thread.
        // delay is cancellable, so a new touch-down within the second cancels the job there and
        // nothing below runs.
        pendingJob = CoroutineScope(Dispatchers.Main).launch {
            waitingUpDelay = true
            delay(1000L)
            adjusting = false
            touchMode = TouchEffectState.Main
            // Any shrink animation still running is stopped so it cannot write previewRect while
            // the settle animation does. The fields are nulled so the next drag can start fresh
            // animators.
            if (horizontalAnimator != null) {
                horizontalAnimator!!.cancel()
            }

            if (verticalAnimator != null) {
                verticalAnimator!!.cancel()
            }

            horizontalAnimator = null
            verticalAnimator = null
            isAnimating = false
            val expandRect = expand.getExpandRect()
            val previewRect = expand.getPreviewRect()
            // This is the frame's current aspect ratio, stored as the target ratio. For example, a
            // 1200 by 800 frame gives 1.5.
            val expandRatio = expandRect.width() / expandRect.height()
            expand.expandTargetRatio = expandRatio
            val tempRect = RectF()
            val originalPreviewRect = this@CropView.currentExpand().originalPreviewRect
            val matrix = Matrix()
            // The target frame is the original preview rect fitted to that ratio by
            // CommonUtils.fitInside, then scaled by 0.7 about the original's center via postScale.
            // A fitted rect 1000 px wide therefore lands in tempRect 700 px wide.
            val targetAspectRatioRect0 = CommonUtils.fitInside(
                CommonUtils.fitInside(
                    originalPreviewRect,
                    expandRatio
                ), expandRatio
            )
            matrix.postScale(
                0.7f,
                0.7f,
                originalPreviewRect.centerX(),
                originalPreviewRect.centerY()
            )
            matrix.postTranslate(0.0f, 0.0f)
            matrix.mapRect(tempRect, targetAspectRatioRect0)
            // These express the preview's edges as fractions of the frame. For example, with a
            // frame from 0 to 1000 wide and a preview from 250 to 750, the offsets are 0.25 and
            // 0.75.
            val offsetLeft = (previewRect.left - expandRect.left) / expandRect.width()
            val offsetTop = (previewRect.top - expandRect.top) / expandRect.height()
            val offsetRight = (previewRect.right - expandRect.left) / expandRect.width()
            val offsetBottom = (previewRect.bottom - expandRect.top) / expandRect.height()
            val scaleX = tempRect.width() / expandRect.width()
            val scaleY = tempRect.height() / expandRect.height()
            // Applying the same fractions inside tempRect keeps the preview in the same relative
            // spot. With tempRect left at 100 and 700 wide, the preview goes from 100+175=275 to
            // 100+525=625.
            val targetPreviewRect =
                RectF().apply {
                    left = tempRect.left + tempRect.width() * offsetLeft
                    top = tempRect.top + tempRect.height() * offsetTop
                    right = tempRect.left + tempRect.width() * offsetRight
                    bottom = tempRect.top + tempRect.height() * offsetBottom
                }

            waitingUpDelay = false
            // These copies fix the starting values, because the live rects are overwritten on
            // every animation frame.
            val startRect = RectF(expandRect)
            val endRect = tempRect
            val startPreview = RectF(previewRect)
            // The closure writes into the property's live rects, then calls syncExpandRect so draw
            // and handle hit tests follow the animation.
            val applyRects: (RectF, RectF) -> Unit = { newExpandRect, newPreviewRect ->
                expand.getExpandRect().set(newExpandRect)
                expand.getPreviewRect().set(newPreviewRect)
                syncExpandRect()
            }
            val endAction: () -> Unit = { postRefresh() }
            // This is a 300 ms accelerate-decelerate run from 0 to 1. Each frame feeds the
            // fraction to lerp for all eight edges of the two rects.
            val animator: ValueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
            animator.setDuration(300L)
            animator.setInterpolator(AccelerateDecelerateInterpolator())
            animator.addUpdateListener(object :
                ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    val value = animation.getAnimatedValue() as Float
                    applyRects(
                        RectF(
                            lerp(startRect.left, endRect.left, value),
                            lerp(startRect.top, endRect.top, value),
                            lerp(startRect.right, endRect.right, value),
                            lerp(startRect.bottom, endRect.bottom, value)
                        ),
                        RectF(
                            lerp(startPreview.left, targetPreviewRect.left, value),
                            lerp(startPreview.top, targetPreviewRect.top, value),
                            lerp(startPreview.right, targetPreviewRect.right, value),
                            lerp(startPreview.bottom, targetPreviewRect.bottom, value)
                        )
                    )
                    postRefresh()
                }
            })
            // On end, it posts a refresh first and then notifies the listener. Android also calls
            // onAnimationEnd when an animator is canceled.
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    endAction()
                    listener?.onAnimationEnd()
                }
            })
            animator.start()
        }
    }

    override fun onPointerCountChanged(count: Int) {
    }

    /**
     * This handles a drag that began on a handle. Each branch below clamps the raw deltas for its
     * edges, applies them in place with applyRectDelta, copies the result with syncExpandRect and
     * posts a refresh. Nothing happens when no handle was picked or a shrink animation is running.
     */
    override fun onScaleRotateMove(
        point: PointF,
        moveX: Float,
        moveY: Float,
        eventX: Float,
        eventY: Float
    ) {
        var deltaX = moveX
        var deltaY = moveY
        val edge = adjustEdge
        // adjusting is set even when clamping later reduces the deltas to zero, so lifting still
        // schedules the settle.
        if (edge != -1 && !isAnimating) {
            adjusting = true
            // vertical delta used by the corner handles
            var verticalDelta = 0.0f
            when (edge) {
                // Handle 0 (left-top) moves the left and top edges. Leftward is negative deltaX
                // and upward is negative deltaY.
                0 -> {
                    val expand = this.currentExpand()
                    val originalRect = expand.originalPreviewRect
                    val previewRect = expand.getPreviewRect()
                    val expandRect = expand.getExpandRect()
                    // The move is skipped when the frame is already at least twice the preview in
                    // both width and height and the move goes right and up.
                    if (isWidthOver(
                            expandRect,
                            previewRect
                        ) && deltaX >= 0.0f && isHeightOver(
                            expandRect,
                            previewRect
                        ) && deltaY <= 0.0f
                    ) {
                        return
                    }

                    // Once the left edge sits at or beyond the original bound, a leftward drag no
                    // longer moves it. Instead the horizontal delta is dropped and an animation
                    // passes a factor running from 1.0 toward scaleValue into lerpRect for the
                    // preview, pivoting on the frame's center. A rightward drag cancels that
                    // animation and lets the delta through.
                    if (expandRect.left <= originalRect.left) {
                        if (deltaX <= 0.0f) {
                            // For example, a frame 800 wide around a preview 500 wide gives
                            // scaleValue 800/2/500 = 0.8.
                            val scaleValue = expandRect.width() / 2.0f / previewRect.width()
                            // The snapshots make every animation frame start from the same rects,
                            // instead of compounding on the previewRect the previous frame already
                            // changed.
                            val snapshotRect = RectF(expandRect)
                            val previewSnapshot = RectF(previewRect)
                            if (!isSizeOver(snapshotRect, previewSnapshot)) {
                                this.animateHorizontal(scaleValue) { value ->
                                    previewRect.set(
                                        lerpRect(previewSnapshot, value, value, snapshotRect.centerX(), snapshotRect.centerY())
                                    )
                                    postRefresh()
                                }
                            }

                            deltaX = 0.0f
                        } else {
                            cancelHorizontalAnimator()
                        }
                    }

                    // The vertical axis follows the same pattern at the top bound. An upward drag
                    // leaves verticalDelta at 0, and a downward drag cancels the vertical animator
                    // and passes deltaY through.
                    if (expandRect.top <= originalRect.top) {
                        if (deltaY <= 0.0f) {
                            val scaleValue = expandRect.height() / 2.0f / previewRect.height()
                            val snapshotRect = RectF(expandRect)
                            val previewSnapshot = RectF(previewRect)
                            if (!isSizeOver(snapshotRect, previewSnapshot)) {
                                this.animateHorizontal(scaleValue) { value ->
                                    previewRect.set(
                                        lerpRect(previewSnapshot, value, value, snapshotRect.centerX(), snapshotRect.centerY())
                                    )
                                    postRefresh()
                                }
                            }
                        } else {
                            this.cancelVerticalAnimator()
                            verticalDelta = deltaY
                        }
                    } else {
                        verticalDelta = deltaY
                    }

                    // This caps the frame width at twice the preview width. With left 100, right
                    // 700, preview width 300 and deltaX -50, the width would be 650, which is at
                    // least 600, so deltaX becomes 700-600-100 = 0.
                    if (GeometryUtils.isGreaterOrEqual(
                            expandRect.right - (expandRect.left + deltaX),
                            previewRect.width() * 2.0f
                        )
                    ) {
                        deltaX = expandRect.right - previewRect.width() * 2.0f - expandRect.left
                    }

                    // This caps the height the same way, at twice the preview height, measured
                    // from the fixed bottom edge.
                    if (GeometryUtils.isGreaterOrEqual(
                            expandRect.bottom - (expandRect.top + verticalDelta),
                            previewRect.height() * 2.0f
                        )
                    ) {
                        verticalDelta = expandRect.bottom - previewRect.height() * 2.0f - expandRect.top
                    }

                    // These two clamps keep the left edge between the original bound and the
                    // preview's left edge. With left 100, original 50 and preview 200, a deltaX of
                    // -80 becomes -50 and a deltaX of 150 becomes 100.
                    if (expandRect.left + deltaX < originalRect.left) {
                        deltaX = originalRect.left - expandRect.left
                    }

                    if (expandRect.left + deltaX > previewRect.left) {
                        deltaX = previewRect.left - expandRect.left
                    }

                    // The top edge is held between the original top and the preview's top in the
                    // same way.
                    if (expandRect.top + verticalDelta < originalRect.top) {
                        verticalDelta = originalRect.top - expandRect.top
                    }

                    if (expandRect.top + verticalDelta > previewRect.top) {
                        verticalDelta = previewRect.top - expandRect.top
                    }

                    // For this handle, only the left and top edges move; right and bottom stay
                    // where they are.
                    this.applyRectDelta(expandRect, deltaX, verticalDelta, 0.0f, 0.0f)
                    this.syncExpandRect()
                    postRefresh()
                    return
                }
                // Handle 1 (top) moves only the top edge. The move is skipped when the frame is
                // already at least twice the preview's height and the drag goes up.
                1 -> {
                    val expand = this.currentExpand()
                    val originalRect = expand.originalPreviewRect
                    val previewRect = expand.getPreviewRect()
                    val expandRect = expand.getExpandRect()
                    if (isHeightOver(
                            expandRect,
                            previewRect
                        ) && deltaY <= 0.0f
                    ) {
                        return
                    }

                    // At the original top bound, an upward drag starts the vertical animation with
                    // the factor heading to scaleValue. The drag itself is still clamped below and
                    // applied.
                    if (expandRect.top <= originalRect.top && deltaY <= 0.0f) {
                        val scaleValue = expandRect.height() / 2.0f / previewRect.height()
                        val snapshotRect = RectF(expandRect)
                        val previewSnapshot = RectF(previewRect)
                        this.animateVertical(scaleValue) { value ->
                            previewRect.set(
                                lerpRect(previewSnapshot, value, value, snapshotRect.centerX(), snapshotRect.centerY())
                            )
                            postRefresh()
                        }
                    }

                    // The top edge is clamped between the original top and the preview top. With
                    // top 100, original 40 and deltaY -90, the value 10 is below 40, so deltaY
                    // becomes -60.
                    if (expandRect.top + deltaY < originalRect.top) {
                        deltaY = originalRect.top - expandRect.top
                    }

                    if (expandRect.top + deltaY > previewRect.top) {
                        deltaY = previewRect.top - expandRect.top
                    }

                    this.applyRectDelta(expandRect, 0.0f, deltaY, 0.0f, 0.0f)
                    this.syncExpandRect()
                    postRefresh()
                    return
                }
                // Handle 2 (right-top) mirrors handle 0 on the right side: outward is positive
                // deltaX, and the left edge stays fixed.
                2 -> {
                    val expand = this.currentExpand()
                    val originalRect = expand.originalPreviewRect
                    val previewRect = expand.getPreviewRect()
                    val expandRect = expand.getExpandRect()
                    if (isWidthOver(
                            expandRect,
                            previewRect
                        ) && deltaX >= 0.0f && isHeightOver(
                            expandRect,
                            previewRect
                        ) && deltaY <= 0.0f
                    ) {
                        return
                    }

                    // At or beyond the original right bound, a rightward drag starts the
                    // horizontal animation and zeroes deltaX. A leftward drag cancels it.
                    if (expandRect.right >= originalRect.right) {
                        if (deltaX >= 0.0f) {
                            val scaleValue = expandRect.width() / 2.0f / previewRect.width()
                            val snapshotRect = RectF(expandRect)
                            val previewSnapshot = RectF(previewRect)
                            if (!isSizeOver(
                                    expandRect,
                                    previewRect
                                )
                            ) {
                                this.animateHorizontal(scaleValue) { value ->
                                    previewRect.set(
                                        lerpRect(previewSnapshot, value, value, snapshotRect.centerX(), snapshotRect.centerY())
                                    )
                                    postRefresh()
                                }
                            }

                            deltaX = 0.0f
                        } else {
                            cancelHorizontalAnimator()
                        }
                    }

                    // The top axis behaves as it does for handle 0: an upward drag at the bound
                    // keeps verticalDelta at 0.
                    if (expandRect.top <= originalRect.top) {
                        if (deltaY <= 0.0f) {
                            val scaleValue = expandRect.height() / 2.0f / previewRect.height()
                            val snapshotRect = RectF(expandRect)
                            val previewSnapshot = RectF(previewRect)
                            if (!isSizeOver(expandRect, previewRect)) {
                                this.animateHorizontal(scaleValue) { value ->
                                    previewRect.set(
                                        lerpRect(previewSnapshot, value, value, snapshotRect.centerX(), snapshotRect.centerY())
                                    )
                                    postRefresh()
                                }
                            }
                        } else {
                            this.cancelVerticalAnimator()
                            verticalDelta = deltaY
                        }
                    } else {
                        verticalDelta = deltaY
                    }

                    // This caps the width growing to the right. With left 100, right 600, preview
                    // width 300 and deltaX 120, the width would be 620, at least 600, so deltaX
                    // becomes 600+100-600 = 100 and right ends at 700.
                    if (GeometryUtils.isGreaterOrEqual(
                            expandRect.right + deltaX - expandRect.left,
                            previewRect.width() * 2.0f
                        )
                    ) {
                        deltaX = previewRect.width() * 2.0f + expandRect.left - expandRect.right
                    }

                    if (GeometryUtils.isGreaterOrEqual(
                            expandRect.bottom - (expandRect.top + verticalDelta),
                            previewRect.height() * 2.0f
                        )
                    ) {
                        verticalDelta = expandRect.bottom - previewRect.height() * 2.0f - expandRect.top
                    }

                    // The right edge is kept between the preview's right edge and the original
                    // right bound.
                    if (expandRect.right + deltaX > originalRect.right) {
                        deltaX = originalRect.right - expandRect.right
                    }

                    if (expandRect.right + deltaX < previewRect.right) {
                        deltaX = previewRect.right - expandRect.right
                    }

                    if (expandRect.top + verticalDelta < originalRect.top) {
                        verticalDelta = originalRect.top - expandRect.top
                    }

                    if (expandRect.top + verticalDelta > previewRect.top) {
                        verticalDelta = previewRect.top - expandRect.top
                    }

                    // For this handle, only the top and right edges move.
                    this.applyRectDelta(expandRect, 0.0f, verticalDelta, deltaX, 0.0f)
                    this.syncExpandRect()
                    postRefresh()
                    return
                }
                // Handle 3 (left) moves only the left edge. The move is skipped when the frame is
                // already at least twice the preview's width and the drag goes left.
                3 -> {
                    val expand = this.currentExpand()
                    val originalRect = expand.originalPreviewRect
                    val previewRect = expand.getPreviewRect()
                    val expandRect = expand.getExpandRect()
                    if (isWidthOver(
                            expandRect,
                            previewRect
                        ) && deltaX <= 0.0f
                    ) {
                        return
                    }

                    // At the original left bound, a leftward drag starts the horizontal animation.
                    // The clamped delta below is still applied on this move.
                    if (expandRect.left <= originalRect.left && deltaX <= 0.0f) {
                        val scaleValue = expandRect.width() / 2.0f / previewRect.width()
                        val snapshotRect = RectF(expandRect)
                        val previewSnapshot = RectF(previewRect)
                        this.animateHorizontal(scaleValue) { value ->
                            previewRect.set(
                                lerpRect(previewSnapshot, value, value, snapshotRect.centerX(), snapshotRect.centerY())
                            )
                            postRefresh()
                        }
                    }

                    // The left edge is clamped between the original left and the preview's left
                    // edge. With left 100, original 50 and deltaX -80, the result is -50, so left
                    // becomes 50.
                    if (expandRect.left + deltaX < originalRect.left) {
                        deltaX = originalRect.left - expandRect.left
                    }

                    if (expandRect.left + deltaX > previewRect.left) {
                        deltaX = previewRect.left - expandRect.left
                    }

                    this.applyRectDelta(expandRect, deltaX, 0.0f, 0.0f, 0.0f)
                    this.syncExpandRect()
                    postRefresh()
                    return
                }
                // Handle 4 (right) moves only the right edge. The move is skipped when the frame
                // is already at least twice the preview's width and the drag goes right.
                4 -> {
                    val expand = this.currentExpand()
                    val originalRect = expand.originalPreviewRect
                    val previewRect = expand.getPreviewRect()
                    val expandRect = expand.getExpandRect()
                    if (isWidthOver(
                            expandRect,
                            previewRect
                        ) && deltaX >= 0.0f
                    ) {
                        return
                    }

                    // At the original right bound, a rightward drag starts the horizontal
                    // animation and returns, so no delta is applied on that move.
                    if (expandRect.right >= originalRect.right && deltaX >= 0.0f) {
                        val scaleValue = expandRect.width() / 2.0f / previewRect.width()
                        val snapshotRect = RectF(expandRect)
                        val previewSnapshot = RectF(previewRect)
                        this.animateHorizontal(scaleValue) { value ->
                            previewRect.set(
                                lerpRect(previewSnapshot, value, value, snapshotRect.centerX(), snapshotRect.centerY())
                            )
                            postRefresh()
                        }
                        return
                    }

                    // The right edge is clamped between the preview's right edge and the original
                    // right bound. With right 700, original 750 and deltaX 90, the result is 50.
                    if (expandRect.right + deltaX > originalRect.right) {
                        deltaX = originalRect.right - expandRect.right
                    }

                    if (expandRect.right + deltaX < previewRect.right) {
                        deltaX = previewRect.right - expandRect.right
                    }

                    this.applyRectDelta(expandRect, 0.0f, 0.0f, deltaX, 0.0f)
                    this.syncExpandRect()
                    postRefresh()
                    return
                }
                // Handle 5 (left-bottom) moves the left and bottom edges. Outward is negative
                // deltaX and positive deltaY.
                5 -> {
                    val expand = this.currentExpand()
                    val originalRect = expand.originalPreviewRect
                    val previewRect = expand.getPreviewRect()
                    val expandRect = expand.getExpandRect()
                    if (isWidthOver(
                            expandRect,
                            previewRect
                        ) && deltaX >= 0.0f && isHeightOver(
                            expandRect,
                            previewRect
                        ) && deltaY <= 0.0f
                    ) {
                        return
                    }

                    // At the left bound, a leftward drag starts the horizontal animation and
                    // zeroes deltaX, while a rightward drag cancels it.
                    if (expandRect.left <= originalRect.left) {
                        if (deltaX <= 0.0f) {
                            val scaleValue = expandRect.width() / 2.0f / previewRect.width()
                            val snapshotRect = RectF(expandRect)
                            val previewSnapshot = RectF(previewRect)
                            if (!isSizeOver(snapshotRect, previewSnapshot)) {
                                this.animateHorizontal(scaleValue) { value ->
                                    previewRect.set(
                                        lerpRect(previewSnapshot, value, value, snapshotRect.centerX(), snapshotRect.centerY())
                                    )
                                    postRefresh()
                                }
                            }
                            deltaX = 0.0f
                        } else {
                            cancelHorizontalAnimator()
                        }
                    }

                    // At the bottom bound, a downward drag starts the animation and keeps
                    // verticalDelta at 0, while an upward drag cancels the vertical animator and
                    // passes deltaY through.
                    if (expandRect.bottom >= originalRect.bottom) {
                        if (deltaY >= 0.0f) {
                            val scaleValue = expandRect.height() / 2.0f / previewRect.height()
                            val snapshotRect = RectF(expandRect)
                            val previewSnapshot = RectF(previewRect)
                            if (!isSizeOver(snapshotRect, previewSnapshot)) {
                                this.animateHorizontal(scaleValue) { value ->
                                    previewRect.set(
                                        lerpRect(previewSnapshot, value, value, snapshotRect.centerX(), snapshotRect.centerY())
                                    )
                                    postRefresh()
                                }
                            }
                        } else {
                            cancelVerticalAnimator()
                            verticalDelta = deltaY
                        }
                    } else {
                        verticalDelta = deltaY
                    }

                    if (GeometryUtils.isGreaterOrEqual(
                            expandRect.right - (expandRect.left + deltaX),
                            previewRect.width() * 2.0f
                        )
                    ) {
                        deltaX = expandRect.right - previewRect.width() * 2.0f - expandRect.left
                    }

                    // This caps the height growing downward. With top 100, bottom 500, preview
                    // height 250 and verticalDelta 150, the height would be 550, at least 500, so
                    // the delta becomes 500+100-500 = 100.
                    if (GeometryUtils.isGreaterOrEqual(
                            expandRect.bottom + verticalDelta - expandRect.top,
                            previewRect.height() * 2.0f
                        )
                    ) {
                        verticalDelta = previewRect.height() * 2.0f + expandRect.top - expandRect.bottom
                    }

                    if (expandRect.left + deltaX < originalRect.left) {
                        deltaX = originalRect.left - expandRect.left
                    }

                    if (expandRect.left + deltaX > previewRect.left) {
                        deltaX = previewRect.left - expandRect.left
                    }

                    // The bottom edge is clamped between the preview's bottom edge and the
                    // original bottom bound.
                    if (expandRect.bottom + verticalDelta > originalRect.bottom) {
                        verticalDelta = originalRect.bottom - expandRect.bottom
                    }

                    if (expandRect.bottom + verticalDelta < previewRect.bottom) {
                        verticalDelta = previewRect.bottom - expandRect.bottom
                    }

                    // For this handle, only the left and bottom edges move.
                    this.applyRectDelta(expandRect, deltaX, 0.0f, 0.0f, verticalDelta)
                    this.syncExpandRect()
                    postRefresh()
                    return
                }
                // Handle 6 (bottom) moves only the bottom edge. The move is skipped when the frame
                // is already at least twice the preview's height and the drag goes down.
                6 -> {
                    val expand = this.currentExpand()
                    val originalRect = expand.originalPreviewRect
                    val previewRect = expand.getPreviewRect()
                    val expandRect = expand.getExpandRect()
                    if (isHeightOver(
                            expandRect,
                            previewRect
                        ) && deltaY >= 0.0f
                    ) {
                        return
                    }

                    // At the original bottom bound, a downward drag starts the vertical animation.
                    // The clamped delta below is still applied.
                    if (expandRect.bottom >= originalRect.bottom && deltaY >= 0.0f) {
                        val scaleValue = expandRect.height() / 2.0f / previewRect.height()
                        val snapshotRect = RectF(expandRect)
                        val previewSnapshot = RectF(previewRect)
                        this.animateVertical(scaleValue) { value ->
                            previewRect.set(
                                lerpRect(previewSnapshot, value, value, snapshotRect.centerX(), snapshotRect.centerY())
                            )
                            postRefresh()
                        }
                    }

                    // The bottom edge is clamped between the original bottom and the preview's
                    // bottom edge. With bottom 800, original 820 and deltaY 50, the delta becomes
                    // 20.
                    if (expandRect.bottom + deltaY > originalRect.bottom) {
                        deltaY = originalRect.bottom - expandRect.bottom
                    }

                    if (expandRect.bottom + deltaY < previewRect.bottom) {
                        deltaY = previewRect.bottom - expandRect.bottom
                    }

                    this.applyRectDelta(
                        expandRect,
                        0.0f,
                        0.0f,
                        0.0f,
                        deltaY
                    )
                    this.syncExpandRect()
                    postRefresh()
                    return
                }
                // Handle 7 (right-bottom) moves the right and bottom edges. Outward is positive on
                // both axes.
                7 -> {
                    val expand = this.currentExpand()
                    val originalRect = expand.originalPreviewRect
                    val previewRect = expand.getPreviewRect()
                    val expandRect = expand.getExpandRect()
                    // At the right bound, a rightward drag starts the horizontal animation and
                    // zeroes deltaX, while a leftward drag cancels it.
                    if (expandRect.right >= originalRect.right) {
                        if (deltaX >= 0.0f) {
                            val scaleValue = expandRect.width() / 2.0f / previewRect.width()
                            val snapshotRect = RectF(expandRect)
                            val previewSnapshot = RectF(previewRect)
                            if (!isSizeOver(snapshotRect, previewSnapshot)) {
                                this.animateHorizontal(scaleValue) { value ->
                                    previewRect.set(
                                        lerpRect(previewSnapshot, value, value, snapshotRect.centerX(), snapshotRect.centerY())
                                    )
                                    postRefresh()
                                }
                            }
                            deltaX = 0.0f
                        } else {
                            cancelHorizontalAnimator()
                        }
                    }

                    // At the bottom bound, a downward drag starts the animation and keeps
                    // verticalDelta at 0, while an upward drag passes deltaY through.
                    if (expandRect.bottom >= originalRect.bottom) {
                        if (deltaY >= 0.0f) {
                            val scaleValue = expandRect.height() / 2.0f / previewRect.height()
                            val snapshotRect = RectF(expandRect)
                            val previewSnapshot = RectF(previewRect)
                            if (!isSizeOver(snapshotRect, previewSnapshot)) {
                                this.animateHorizontal(scaleValue) { value ->
                                    previewRect.set(
                                        lerpRect(previewSnapshot, value, value, snapshotRect.centerX(), snapshotRect.centerY())
                                    )
                                    postRefresh()
                                }
                            }
                        } else {
                            cancelVerticalAnimator()
                            verticalDelta = deltaY
                        }
                    } else {
                        verticalDelta = deltaY
                    }

                    // These cap width and height at twice the preview's size, growing from the
                    // fixed left and top edges.
                    if (GeometryUtils.isGreaterOrEqual(
                            expandRect.right + deltaX - expandRect.left,
                            previewRect.width() * 2.0f
                        )
                    ) {
                        deltaX = previewRect.width() * 2.0f + expandRect.left - expandRect.right
                    }

                    if (GeometryUtils.isGreaterOrEqual(
                            expandRect.bottom + verticalDelta - expandRect.top,
                            previewRect.height() * 2.0f
                        )
                    ) {
                        verticalDelta = previewRect.height() * 2.0f + expandRect.top - expandRect.bottom
                    }

                    // The right edge is held between the preview's right edge and the original
                    // right bound, and the bottom edge likewise between the two bottoms.
                    if (expandRect.right + deltaX > originalRect.right) {
                        deltaX = originalRect.right - expandRect.right
                    }

                    if (expandRect.right + deltaX < previewRect.right) {
                        deltaX = previewRect.right - expandRect.right
                    }

                    if (expandRect.bottom + verticalDelta > originalRect.bottom) {
                        verticalDelta = originalRect.bottom - expandRect.bottom
                    }

                    if (expandRect.bottom + verticalDelta < previewRect.bottom) {
                        verticalDelta = previewRect.bottom - expandRect.bottom
                    }

                    // For this handle, only the right and bottom edges move.
                    this.applyRectDelta(expandRect, 0.0f, 0.0f, deltaX, verticalDelta)
                    this.syncExpandRect()
                    postRefresh()
                    return
                }
                else -> {
                    return
                }
            }
        }
    }

    /**
     * This slides the preview inside the frame. It acts only when expandMode is non-zero and the
     * down point landed inside the preview.
     */
    override fun onLayoutMove(
        point: PointF,
        deltaX: Float,
        deltaY: Float,
        eventX: Float,
        eventY: Float
    ) {
        val expand = this.currentExpand()
        if (expand.expandMode == 0 || !touchInside) {
            return
        }
        // Screen deltas are converted to canvas units by dividing by the bounds-to-canvas width
        // ratio and then by the scene scale; both axes use the width ratio. For example, bounds
        // 1080 wide, canvas 2160 wide and scale 2 turn deltaX 10 into 10/0.5/2 = 10.
        val scale = BaseView.Companion.requestManager.scene.scale
        val bounds = CropRegionTracker.getInstance().bounds
        val canvasWidth = BaseView.Companion.requestManager.scene.canvasWidth
        var translateX = deltaX / (bounds.width() * 1.0f / canvasWidth) / scale
        val boundsY = CropRegionTracker.getInstance().bounds
        val canvasWidthY = BaseView.Companion.requestManager.scene.canvasWidth
        var translateY = deltaY / (boundsY.width() * 1.0f / canvasWidthY) / scale
        ExecutorProvider.logFloats(
            "translateX =",
            translateX,
            ";translateY = ",
            translateY,
            "onLayerMode"
        )
        val previewRect = expand.getPreviewRect()
        val limitRect = expand.getExpandRect()
        // This keeps the preview inside the frame horizontally. With preview left 120, frame left
        // 100 and translateX -30, the 90 is too far, so translateX becomes -20. Because of the
        // else-if, only the left side is corrected when both sides would cross.
        if (previewRect.left + translateX < limitRect.left) {
            translateX += limitRect.left - (previewRect.left + translateX)
        } else if (previewRect.right + translateX > limitRect.right) {
            translateX -= previewRect.right + translateX - limitRect.right
        }

        // The same limit is applied vertically, top first.
        if (previewRect.top + translateY < limitRect.top) {
            translateY += limitRect.top - (previewRect.top + translateY)
        } else if (previewRect.bottom + translateY > limitRect.bottom) {
            translateY -= previewRect.bottom + translateY - limitRect.bottom
        }

        // previewRect and matrixProperty move by the same amount, so they stay in step.
        expand.getPreviewRect().offset(translateX, translateY)
        expand.matrixProperty.translateBy(translateX, translateY)
        postRefresh()
    }

    /**
     * Moves whose current point is within touchSlop of the down point are dropped. Since the
     * distance is measured from the down point and not from the previous event, a finger that
     * returns near its start point is ignored again.
     */
    override fun dispatchTouchMove(
        point: PointF,
        deltaX: Float,
        deltaY: Float,
        eventX: Float,
        eventY: Float
    ) {
        if (GeometryUtils.distance(eventX, eventY, downX, downY) < touchSlop.toFloat()) {
            Logger2.log("dispatchMoveEvent", "isTouchSlopInvalid")
        } else {
            super.dispatchTouchMove(point, deltaX, deltaY, eventX, eventY)
        }
    }

    /**
     * Nothing is drawn while aspectMode is -1 or showExpand is off. The frame and handles come
     * from the local expandRect copy, while the preview rect is read fresh from the property.
     */
    override fun draw(canvas: Canvas) {
        val expand = this.currentExpand()
        if (aspectMode == -1 || !expand.showExpand) {
            return
        }
        // The dots sit at the corners and edge midpoints, matching the handle positions that
        // onTouchDown tests.
        val drawFrame = {
            val previewRect = currentExpand().getPreviewRect()
            canvas.drawRect(expandRect, cropStrokePaint)
            canvas.drawRect(previewRect, maskPaint)
            val centerX = (expandRect.left + expandRect.right) / 2.0f
            val centerY = (expandRect.top + expandRect.bottom) / 2.0f
            val radius = handleRadius.toFloat()
            canvas.drawCircle(expandRect.left, expandRect.top, radius, fillPaint)
            canvas.drawCircle(centerX, expandRect.top, radius, fillPaint)
            canvas.drawCircle(expandRect.right, expandRect.top, radius, fillPaint)
            canvas.drawCircle(expandRect.left, centerY, radius, fillPaint)
            canvas.drawCircle(expandRect.right, centerY, radius, fillPaint)
            canvas.drawCircle(expandRect.left, expandRect.bottom, radius, fillPaint)
            canvas.drawCircle(centerX, expandRect.bottom, radius, fillPaint)
            canvas.drawCircle(expandRect.right, expandRect.bottom, radius, fillPaint)
        }
        // The drawing is wrapped in a save and restore pair, so whatever drawFrame does to the
        // canvas state does not carry over to later draws.
        canvas.save()
        drawFrame.invoke()
        canvas.restore()
    }



    override fun onTouch(style: SelectiveStyle) {

    }

    override fun onTouchEnd(point: PointF, eventX: Float, eventY: Float) {
    }

    /**
     * Returns the inherited isUpEvent flag.
     */
    override fun isAdjustable(): Boolean {
        return isUpEvent
    }

    /**
     * Each touch event re-applies both stroke widths.
     */
    override fun onTouchEvent(style: SelectiveStyle?) {
        cropStrokePaint.strokeWidth = borderWidth
        maskPaint.strokeWidth = maskBorderWidth
    }

    /**
     * While a shrink animation runs, the whole down event is ignored, so adjustEdge and the down
     * point keep their values from the previous gesture.
     */
    override fun onTouchDown(
        point: PointF,
        x: Float,
        y: Float
    ) {
        if (!isAnimating) {
            // Cancelling here stops a settle still waiting in its one-second delay, so the user
            // can keep adjusting without the layout jumping.
            pendingJob?.cancel(null)

            pendingJob = null
            waitingUpDelay = false
            // touchInside is judged against the preview rect as it is now; onLayoutMove later
            // reads it.
            touchInside = currentExpand().getPreviewRect().contains(x, y)
            Logger2.log(
                "dispatchDownEvent",
                "point = " + point + ";eventX = " + x + ";eventY = " + y
            )
            // The handle choice is reset at every down, so a touch outside all hit squares leaves
            // no handle active.
            adjustEdge = -1
            touchMode = TouchEffectState.Main
            downX = x
            downY = y
            // Handles are selectable only in mode 0. The first test that matches wins, so when hit
            // squares overlap on a small frame, for example handles closer than 156 px at a 78 px
            // radius, the earlier handle in this chain is picked.
            if (aspectMode == 0) {
                if (isInHandle(expandRect.left, expandRect.top, x, y)) {
                    adjustEdge = 0
                    touchMode = TouchEffectState.ScopeScale
                    Logger2.log("setupAdjustMode", "ADJUST_LEFT_TOP")
                } else if (isInHandle(
                        (expandRect.left + expandRect.right) / 2.0f,
                        expandRect.top,
                        x,
                        y
                    )
                ) {
                    adjustEdge = 1
                    touchMode = TouchEffectState.ScopeScale
                    Logger2.log("setupAdjustMode", "ADJUST_TOP")
                } else if (isInHandle(
                        expandRect.right,
                        expandRect.top,
                        x,
                        y
                    )
                ) {
                    adjustEdge = 2
                    touchMode = TouchEffectState.ScopeScale
                    Logger2.log("setupAdjustMode", "ADJUST_RIGHT_TOP")
                } else if (isInHandle(
                        expandRect.left,
                        (expandRect.top + expandRect.bottom) / 2.0f,
                        x,
                        y
                    )
                ) {
                    adjustEdge = 3
                    touchMode = TouchEffectState.ScopeScale
                    Logger2.log("setupAdjustMode", "ADJUST_LEFT")
                } else if (isInHandle(
                        expandRect.right,
                        (expandRect.top + expandRect.bottom) / 2.0f,
                        x,
                        y
                    )
                ) {
                    adjustEdge = 4
                    touchMode = TouchEffectState.ScopeScale
                    Logger2.log("setupAdjustMode", "ADJUST_RIGHT")
                } else if (isInHandle(
                        expandRect.left,
                        expandRect.bottom,
                        x,
                        y
                    )
                ) {
                    adjustEdge = 5
                    touchMode = TouchEffectState.ScopeScale
                    Logger2.log("setupAdjustMode", "ADJUST_LEFT_BOTTOM")
                } else if (isInHandle(
                        (expandRect.right + expandRect.left) / 2.0f,
                        expandRect.bottom,
                        x,
                        y
                    )
                ) {
                    adjustEdge = 6
                    touchMode = TouchEffectState.ScopeScale
                    Logger2.log("setupAdjustMode", "ADJUST_BOTTOM")
                } else if (isInHandle(
                        expandRect.right,
                        expandRect.bottom,
                        x,
                        y
                    )
                ) {
                    adjustEdge = 7
                    touchMode = TouchEffectState.ScopeScale
                    Logger2.log("setupAdjustMode", "ADJUST_RIGHT_BOTTOM")
                }

            }
        }
    }

    override fun onScale(scaleFactor: Float) {
    }

    /**
     * The hit area is a square, not a circle. RectF.contains treats the right and bottom edges as
     * exclusive, so with a corner at (100,100) and a 78 px radius, x = 22 hits but x = 178 does
     * not.
     */
    fun isInHandle(cornerX: Float, cornerY: Float, touchX: Float, touchY: Float): Boolean {
        val touchPoint = PointF(touchX, touchY)
        this.hitRect.setEmpty()
        val handleHalfSize = handleTouchRadius
        this.hitRect.set(
            cornerX - handleHalfSize.toFloat(),
            cornerY - handleHalfSize.toFloat(),
            cornerX + handleHalfSize.toFloat(),
            cornerY + handleHalfSize.toFloat()
        )
        return this.hitRect.contains(touchPoint.x, touchPoint.y)
    }

    /**
     * Type 0 turns the frame off (-1), type 1 enables handles (0), and any other type shows the
     * frame without handles (1).
     */
    fun applyExpandRatio(expandRatioItem: ExpandRatioItem) {
        val type: Int = expandRatioItem.type
        if (type == 0) {
            this.aspectMode = -1
        } else if (type == 1) {
            this.aspectMode = 0
        } else {
            this.aspectMode = 1
        }

        // The paints and the local rect copy are refreshed before the scene's isReady flag is set
        // and a refresh is posted, so the next draw uses current values.
        this.cropStrokePaint.strokeWidth = borderWidth
        this.maskPaint.strokeWidth = maskBorderWidth
        this.syncExpandRect()
        val expandEnabled = aspectMode != -1
        val context: Context = AppApplication.mContext
        val containerItem: Scene = EditorManager.getInstance(context).getContainerItem()
        containerItem.isReady = expandEnabled
        postRefresh()
    }

    /**
     * Runs a 500 ms linear animation from 1.0 to targetScale and hands each value to action.
     * Because the field is kept after the animation ends, further calls do nothing until
     * cancelVerticalAnimator or the touch-up job nulls it.
     */
    fun animateVertical(targetScale: Float, action: Function1<Float, Unit>) {
        if (this.verticalAnimator != null) {
            return
        }
        // isAnimating is set before start and cleared in onAnimationEnd. Android also fires
        // onAnimationEnd on cancel.
        this.isAnimating = true
        val animator = ValueAnimator.ofFloat(1.0f, targetScale)
        animator.setDuration(500L)
        animator.setInterpolator(LinearInterpolator())
        animator.addUpdateListener(object :
            ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                action.invoke(animation.getAnimatedValue() as Float)
            }
        })
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                isAnimating = false
            }
        })
        animator.start()
        this.verticalAnimator = animator
    }

    /**
     * Works like animateVertical but guards on horizontalAnimator. A caller that finds the field
     * set gets no animation and no error.
     */
    fun animateHorizontal(targetScale: Float, action: Function1<Float, Unit>) {
        if (this.horizontalAnimator != null) {
            return
        }
        this.isAnimating = true
        val animator = ValueAnimator.ofFloat(1.0f, targetScale)
        animator.setDuration(500L)
        animator.setInterpolator(LinearInterpolator())
        animator.addUpdateListener(object :
            ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                action.invoke(animation.getAnimatedValue() as Float)
            }
        })
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                isAnimating = false
            }
        })
        animator.start()
        horizontalAnimator = animator
    }

    /**
     * Copies the property's current expand rect into the local copy used by draw and onTouchDown.
     * It must follow every change to that rect.
     */
    fun syncExpandRect() {
        expandRect.setEmpty()
        val rect = currentExpand().getExpandRect()
        this.expandRect.set(rect)
    }

    /**
     * This clears isAnimating even if the vertical animator is still running.
     */
    fun cancelHorizontalAnimator() {
        if (horizontalAnimator != null) {
            horizontalAnimator!!.cancel()
        }

        horizontalAnimator = null
        isAnimating = false
    }

    /**
     * This clears isAnimating even if the horizontal animator is still running.
     */
    fun cancelVerticalAnimator() {
        if (verticalAnimator != null) {
            verticalAnimator!!.cancel()
        }

        verticalAnimator = null
        isAnimating = false
    }

    /**
     * Adds each delta to its edge in place, without sorting the edges. The callers' clamps keep
     * each edge between the preview and the original bounds, so left never passes right.
     */
    fun applyRectDelta(
        rect: RectF,
        leftDelta: Float = 0.0f,
        topDelta: Float = 0.0f,
        rightDelta: Float = 0.0f,
        bottomDelta: Float = 0.0f
    ) {
        rect.left += leftDelta
        rect.top += topDelta
        rect.right += rightDelta
        rect.bottom += bottomDelta
    }

    /**
     * onAnimationEnd is called after the touch-up settle animation. onFinish has no caller in this
     * class.
     */
    interface ExpandListener {
        fun onAnimationEnd()

        fun onFinish()
    }

    companion object {
        /**
         * Posts a new DefaultFlagTask on the EventBus. Every rect change in this class is followed
         * by a call to it.
         */
        fun postRefresh() {
            EventBus.post(DefaultFlagTask())
        }

        /**
         * Returns true when either the width ratio or the height ratio reaches 2. For example,
         * 600/300 = 2 gives true, while 590/300 and 400/300 give false.
         */
        fun isSizeOver(left: RectF, right: RectF): Boolean {
            val widthRatio = left.width() / right.width()
            val heightRatio = left.height() / right.height()
            return GeometryUtils.isGreaterOrEqual(widthRatio, 2.0f) ||
                    GeometryUtils.isGreaterOrEqual(heightRatio, 2.0f)
        }

        /**
         * This is the height-only form of isSizeOver, used by the early exits in
         * onScaleRotateMove.
         */
        fun isHeightOver(left: RectF, right: RectF): Boolean {
            return GeometryUtils.isGreaterOrEqual(left.height() / right.height(), 2.0f)
        }

        /**
         * This is the width-only form of isSizeOver, used by the early exits in onScaleRotateMove.
         */
        fun isWidthOver(left: RectF, right: RectF): Boolean {
            return GeometryUtils.isGreaterOrEqual(left.width() / right.width(), 2.0f)
        }

        /**
         * Passes end, start, amount and start to Interpolation.interpolate in that order. Callers
         * give the animated fraction from 0 to 1 as amount.
         */
        fun lerp(start: Float, end: Float, amount: Float): Float {
            return Interpolation.interpolate(end, start, amount, start)
        }

        // scales the rect about the pivot point
        fun lerpRect(
            source: RectF,
            factorX: Float,
            factorY: Float,
            pivotX: Float,
            pivotY: Float
        ): RectF {
            // Each edge is passed with the pivot coordinate of its own axis and the factor for
            // that axis. A new RectF is returned and source is left alone, so callers can pass the
            // same snapshot on every animation frame.
            return RectF(
                Interpolation.interpolate(source.left, pivotX, factorX, pivotX),
                Interpolation.interpolate(source.top, pivotY, factorY, pivotY),
                Interpolation.interpolate(source.right, pivotX, factorX, pivotX),
                Interpolation.interpolate(source.bottom, pivotY, factorY, pivotY)
            )
        }
    }
}
