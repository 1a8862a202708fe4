/*
 * Lets the user move, scale and rotate the cutout brush drawing of the editor's first layer,
 * looked up again through getDetachItem on each event rather than cached. A touch down records
 * position and time and picks the move branch: a press on one of the item's four corner handles
 * goes to onScaleRotateMove, any other press to onLayoutMove, and moves within the system touch
 * slop are dropped. Pinch and scroll callbacks scale and rotate about the item's center, each edit
 * posts FlagUpdateTask(true), and onTouchUp either toggles itemPicked on a quick still tap or
 * confirms the gesture through animationController when something changed. A flipped brush blocks
 * every edit.
 */
package sollelia

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.view.ViewConfiguration
import app.container.ContainerMatrixState
import app.editor.adapter.PaintItemTypeResolver
import app.editor2.EditorManager
import app.image.EventBus
import app.model2.RectItem
import app.ui.edit.ConfirmActionHandler
import app.ui.edit.ItemPair
import com.alnolix.midaza.AppApplication
import coords.Lazies
import geometry.GeometryUtils
import kotlin.math.abs
import layout.CropRegionTracker
import selective.ScopeItem
import selective.SelectiveStyle
import app.image.DisplayUtils
import logging.Logger2

/**
 * Moves, scales and rotates the detach RectItem of the first layer. A quick tap toggles
 * itemPicked. Dragging and adjusting are only offered while itemPicked is false and no gesture
 * is running.
 */
class SolleLiaDetachHandler : BaseTouchHandler() {
    companion object {
        /**
         * Walks containerItem, its first layer and that layer's cutout brush, logging and
         * returning null at the first two missing links; a null brush also yields null.
         */
        fun getDetachItem(): RectItem? {
            if (EditorManager.getInstance(BaseView.appContext()).containerItem == null) {
                Logger2.log("getDetachItem", "containerItem is null")
                return null
            } else if (EditorManager.getInstance(BaseView.appContext()).containerItem.getFirstLayer() == null) {
                Logger2.log("getDetachItem", "editingGridItem is null")
                return null
            }

            val itemPair = EditorManager.getInstance(BaseView.appContext()).containerItem.getFirstLayer().mCutoutProperty.brush
            if (itemPair == null) {
                return null
            }
            return itemPair.drawing
        }

        /**
         * 判断当前布局是否被锁定（特指 flipped 状态）
         * 被锁定时返回 true，不允许拖拽/缩放/旋转 RectItem
         */
        fun isLayoutLocked(): Boolean {
            // Null anywhere in the chain counts as unlocked; only an explicit flipped == true
            // locks.
            return EditorManager.getInstance(AppApplication.appContext).containerItem
                ?.getFirstLayer()?.mCutoutProperty?.brush?.flipped == true
        }
    }

    /**
     * Starts true; isInteractive needs it true for any edit, while isDraggable and isAdjustable
     * need it false.
     */
    private var itemPicked = true
    private var layoutEnabled = true
    private var downTime = 0L // 记录按下时间
    /**
     * A down and up less than 150 ms apart with no move in between counts as a tap: at 149 ms it
     * toggles, at 150 ms it does not.
     */
    private val tapTimeout = 150 // 单击时间阈值（毫秒）
    /**
     * Default until onTouchEvent replaces it with the system scaled touch slop.
     */
    private var touchSlop = 10f
    private var isMoving = false
    var animationController: ConfirmActionHandler? = null

    private var contentScale = 1.0f
    private var zoomScale = 1f  // 背景缩小的比例
    /**
     * Set on down when the press lands on a corner handle; while true, onLayoutMove ignores moves.
     */
    private var isInAdjustBounds = false

    /**
     * Growth stops once getScaleRatio reaches 12, but factors of 1 or less still apply so the item
     * can always shrink.
     */
    private val maxScale = 12f

    @JvmField val tag = "GLSolleLiaDetach"
    /**
     * Marks that the current gesture edited the item, so onTouchUp confirms once per changed
     * gesture; cleared on each down.
     */
    private var hasChanged = false

    @JvmField val shadowPaint = PaintItemTypeResolver.createAntiAliasPaint(true).apply {
        style = Paint.Style.FILL
        val shadowColor = Color.parseColor("#26000000")
        setShadowLayer(20f, 0f, 0f, shadowColor)
    }
    private val boundsRect = RectF()
    @JvmField val path = Path()

    private val strokeWidth = DisplayUtils.dp2px(BaseView.appContext(), 2f)
    @JvmField val edgeOffset = DisplayUtils.dp2px(BaseView.appContext(), 6f)
    /**
     * Starts at iconSize and is replaced in onTouchEvent; it is half the side of each square
     * handle hit area.
     */
    private var touchRadius = iconSize

    var editor: ItemPair? = null

    /** The detach item is released, not picked (a tap turned itemPicked off). */
    val isItemReleased: Boolean get() = !itemPicked

    /**
     * Zero means no previous sample: the first move after a down gives scale factor 1 and rotation
     * 0.
     */
    private var lastScale = 0f
    private var lastDegree = 0f

    var canTouch = true
    private var downX = 0f
    private var downY = 0f

    override fun isDraggable(): Boolean {
        return !itemPicked && !isMoving
    }

    override fun isAdjustable(): Boolean {
        return !itemPicked && !isMoving
    }

    override fun onDetachTap(point: PointF, actualX: Float, actualY: Float) {
    }

    override fun onDetachMove(
        point: PointF,
        deltaX: Float,
        deltaY: Float,
        actualX: Float,
        actualY: Float
    ) {
    }

    override fun onLayoutMove(
        point: PointF,
        deltaX: Float,
        deltaY: Float,
        actualX: Float,
        actualY: Float
    ) {
        animationController?.handleConfirm(false)

        // isUpEvent is set by onTouchEnd and isInAdjustBounds by a down on a handle, so moves
        // after lift and moves that began on a handle never translate.
        if (isLayoutLocked() || !isInteractive() || isUpEvent || isInAdjustBounds || !canTouch) {
            return
        }

        val editor = getDetachItem() ?: return
        Logger2.log("onLayoutMode", "tranX = $deltaX;tranY = $deltaY")

        // Deltas are in view pixels and are brought into item space by dividing by both scales;
        // with delta 30, zoomScale 0.5 and container scale 3 the item moves 20.
        val dstToTexScale = BaseView.getInstance().container.scale
        editor.translateBy(
            deltaX / zoomScale / dstToTexScale,
            deltaY / zoomScale / dstToTexScale
        )
        hasChanged = true
        EventBus.post(FlagUpdateTask(true))
        return
    }

    override fun onScaleRotateMove(
        point: PointF,
        deltaX: Float,
        deltaY: Float,
        actualX: Float,
        actualY: Float
    ) {
        animationController?.handleConfirm(false)

        if (isLayoutLocked() || !canTouch || !isInteractive()) return

        val editor = getDetachItem() ?: return
        val pointF = Lazies.toDstPoint(actualX, actualY)
        val dst = GeometryUtils.distance(
            pointF.x,
            pointF.y,
            editor.getDstCenterX(),
            editor.getDstCenterY()
        )
        // The factor is the ratio of the finger's distance to the item center now versus on the
        // previous move, e.g. 100 then 120 gives 1.2.
        var scaleFactor = if (lastScale > 0) {
            dst / lastScale
        } else {
            1f
        }
        lastScale = dst

        val currentScale = editor.scale
        var rotate = 0f
        Logger2.log(
            "onScaleMove",
            "scaleFactor = $scaleFactor;currentScale = $currentScale"
        )

        if ((editor.getScaleRatio() < maxScale || scaleFactor <= 1f) && canTouch) {
            editor.scaleBy(scaleFactor, editor.getDstCenterX(), editor.getDstCenterY())
            hasChanged = true
        }
        if (canTouch) {
            val centerX = editor.getDstCenterX()
            val centerY = editor.getDstCenterY()
            val degree = GeometryUtils.angleOf(Lazies.toDstPoint(actualX, actualY), PointF(centerX, centerY))
            val currentDegree = editor.rotation
            rotate = 0f
            // Rotation is the change in angle since the previous move; a jump over 300 degrees is
            // read as crossing the 0/360 seam, so last 350 and now 10 give 340, folded to (360 −
            // 340) × −1 = −20.
            if (lastDegree != 0f) {
                rotate = lastDegree - degree
                if (abs(rotate) > 300) {
                    val sign = (-rotate / abs(rotate))
                    rotate = ((360 - abs(rotate)) * sign)
                }
            }
            lastDegree = degree
            Logger2.log(
                "onScaleMove",
                "rotate = $rotate;currentDegree = ${currentDegree}"
            )

            editor.rotateBy(rotate, editor.getDstCenterX(), editor.getDstCenterY())
            hasChanged = true
        }

        EventBus.post(FlagUpdateTask(true))
        // isMoving stays true until onTouchUp resets it, which keeps isDraggable and isAdjustable
        // false and rules out the tap toggle.
        isMoving = true
        return
    }

    override fun draw(canvas: Canvas) {
        if (!isInteractive()) return

        val color = colorPrimary
        strokePaint.color = color
        strokePaint.strokeWidth = strokeWidth.toFloat()
        shadowPaint.color = colorPrimary
        // DrawBoundsAction runs between save and restore so any canvas transform it applies does
        // not carry over to later drawing.
        canvas.save()
        DrawBoundsAction(this, canvas).invoke()
        canvas.restore()
    }

    override fun onTouchEvent(touchEvent: SelectiveStyle?) {
        if (touchEvent == null || touchEvent !is ScopeItem) return
        val bounds = CropRegionTracker.getInstance().bounds
        contentScale = BaseView.getInstance().container.viewWidth.toFloat()
        val contentHeight = BaseView.getInstance().container.viewHeight
        val edgeSpacing = edgeOffset * 1.5f
        val iconRadius = iconMargin

        // The hit radius is the smaller of 1.5 × edgeOffset and iconMargin.
        touchRadius = if (edgeSpacing > iconRadius) iconRadius else edgeSpacing
        // E.g. crop bounds 540 wide on a 1080-wide view give zoomScale 0.5, which doubles drag
        // movement in onLayoutMove.
        zoomScale = bounds.width() / contentScale
        state = TouchEffectState.None
        touchSlop = ViewConfiguration.get(BaseView.appContext()).scaledTouchSlop.toFloat()
    }

    override fun onTouchDown(point: PointF, deltaX: Float, deltaY: Float) {
        // A locked layout or canTouch false leaves state and the down position from the previous
        // gesture as they were.
        if (!canTouch || isLayoutLocked()) return
        hasChanged = false

        downX = deltaX
        downY = deltaY

        downTime = System.currentTimeMillis()

        isInAdjustBounds = isPointInItemBounds(deltaX, deltaY)
        Logger2.log(
            "dispatchDownEvent",
            "isInAdjustBounds = $isInAdjustBounds"
        )
        state = if (isInAdjustBounds) {
            TouchEffectState.ScopeScale
        } else {
            TouchEffectState.Main
        }
        val editor = if (!isPointInItemBounds(deltaX, deltaY)) {
            getDetachItem()
        } else {
            null
        }

        val pointF = if (editor != null) {
            val pointF = Lazies.toDstPoint(deltaX, deltaY)
            app.webview.GeometryUtils.isPointInQuad(
                editor.dstPoints,
                pointF.x,
                pointF.y
            )
        } else {
            false
        }
        Logger2.log("dispatchDownEvent", "isInDetachBounds = $pointF")
        lastScale = 0.0f
        lastDegree = 0.0f
        isUpEvent = false
    }

    fun isInteractive(): Boolean {
        return itemPicked && layoutEnabled
    }

    override fun dispatchTouchMove(
        point: PointF,
        deltaX: Float,
        deltaY: Float,
        actualX: Float,
        actualY: Float
    ) {
        // Compares actualX/actualY with the position saved in onTouchDown; with slop 10, a move of
        // (6, 8) has distance 10 and passes, while (6, 7) is dropped.
        val distance = GeometryUtils.distance(actualX, actualY, downX, downY)
        if (distance < touchSlop) {
            Logger2.log("dispatchMoveEvent", "isTouchSlopInvalid")
            return
        }
        Logger2.log("dispatchMoveEvent", "MoveEvent")
        // The first move past the slop marks the gesture as moving, which rules out the tap toggle
        // in onTouchUp.
        isMoving = true
        super.dispatchTouchMove(point, deltaX, deltaY, actualX, actualY)
    }

    private fun isPointInItemBounds(deltaX: Float, deltaY: Float): Boolean {
        val itemEditor = getDetachItem() ?: return false
        val points = itemEditor.dstPoints

        // The first eight floats of dstPoints are four corners as x,y pairs in destination space;
        // each is mapped to view space and tested as a square handle.
        val itemDeleteCenter = PointF(points[0], points[1])
        val itemLockCenter = PointF(points[2], points[3])
        val itemCopyCenter = PointF(points[4], points[5])
        val itemRotateCenter = PointF(points[6], points[7])

        return isPointInHandle(itemDeleteCenter, deltaX, deltaY)
                || isPointInHandle(itemLockCenter, deltaX, deltaY)
                || isPointInHandle(itemCopyCenter, deltaX, deltaY)
                || isPointInHandle(itemRotateCenter, deltaX, deltaY)
    }

    private fun isPointInHandle(center: PointF, absoluteX: Float, absoluteY: Float): Boolean {
        val pointF = Lazies.toViewPoint(center.x, center.y)
        val position = PointF(absoluteX, absoluteY)
        boundsRect.setEmpty()
        boundsRect.set(
            pointF.x - touchRadius, pointF.y - touchRadius,
            pointF.x + touchRadius, pointF.y + touchRadius
        )

        return boundsRect.contains(position.x, position.y)
    }

    override fun onTouchEnd(point: PointF, actualX: Float, actualY: Float) {
        // Blocks further drags in onLayoutMove until onTouchUp or the next down clears it.
        isUpEvent = true
    }

    override fun onPointerCountChanged(pointerCount: Int) {
    }

    override fun onScroll(rotateDegree: Float) {
        animationController?.handleConfirm(false)

        if (isLayoutLocked() || !canTouch || !isInteractive()) return

        val editor = getDetachItem() ?: return

        // Scroll degrees are applied with the opposite sign, about the item's current center.
        editor.rotateBy(-rotateDegree, editor.getDstCenterX(), editor.getDstCenterY())
        hasChanged = true
        EventBus.post(FlagUpdateTask(true))
        return
    }

    override fun onScale(scale: Float) {
        animationController?.handleConfirm(false)

        if (isLayoutLocked() || !isInteractive()) return

        val editor = getDetachItem() ?: return
        val scaleFactor = scale
        val currentScale = editor.scale
        Logger2.log(
            "dispatchScaleEvent",
            "scale = $scaleFactor;currentScale = $currentScale"
        )

        // The pinch factor is applied as is, capped as in onScaleRotateMove; canTouch gates only
        // the scaling, not the redraw post below.
        if ((editor.getScaleRatio() < maxScale || scaleFactor <= 1f) && canTouch) {
            editor.scaleBy(scaleFactor, editor.getDstCenterX(), editor.getDstCenterY())
            hasChanged = true
        }
        EventBus.post(FlagUpdateTask(true))
        isMoving = true

        return
    }

    override fun onTouchUp(deltaX: Float, deltaY: Float) {
        // These run before the lock check, so even a locked layout resets the container state and
        // hands false to the controller.
        ContainerMatrixState.resetContainerState()
        animationController?.handleConfirm(false)

        if (isLayoutLocked()) return

        val imageItem = EditorManager.getInstance(AppApplication.appContext).containerItem
            ?.getFirstLayer()?.mCutoutProperty?.brush ?: return
        // Tap handling, confirm and flag resets happen only when the brush index is -1; otherwise
        // isMoving and isUpEvent carry over to the next gesture.
        if (imageItem.index == -1) {
            Logger2.log(
                "dispatchUpEvent",
                "isMoving = $isMoving"
            )
            if (System.currentTimeMillis() - downTime < tapTimeout && !isMoving) {
                // 短按：切换选中状态
                itemPicked = !itemPicked
                val currentEditor = editor
                // After the toggle, the raw item is deselected when the editor's cover reports
                // itself released.
                if (currentEditor != null && currentEditor.cover.isItemReleased) {
                    currentEditor.rawItem.setItemSelected(false)
                }
                EventBus.post(FlagUpdateTask(false))
            }

            // Confirms with true once per gesture that edited the item, then clears the flag.
            if (hasChanged) {
                hasChanged = false
                animationController?.handleConfirm(true)
            }

            isMoving = false
            isUpEvent = false
        }
    }
}
