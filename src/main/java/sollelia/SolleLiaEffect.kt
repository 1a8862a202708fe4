/*
 * Draws a white circular indicator clipped to a mapped preview rectangle and turns touch gestures
 * into transform calls on a weakly held MaskCallback. onTouchEvent (from an AreaItem) and
 * onRegionUpdated set the unmapped previewRect, centerPoint, baseRadius and zoomScale. Each is
 * then mapped through ContainerMatrixState.rectMatrix into clipRect, convertCenterPoint and
 * radius, which draw uses. A gesture runs onTouchDown, then onLayoutMove drags or a tap-release
 * enables onScale, and onTouchUp maps the moved center back through the inverse matrix and
 * commits. canEdit gates most handlers and hides the indicator when no unlocked StickerItem is
 * selected.
 */
package sollelia

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import android.view.ViewConfiguration
import app.callback.RectUpdateListener
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import app.container.ContainerMatrixState
import doodle.DistanceUtil
import doodle.WeightedDistanceUtil
import app.editor2.EditorManager
import app.editor2.LayerManager
import app.geom.IntSize
import graphics.item.BaseItem
import java.lang.ref.WeakReference
import kotlin.math.abs
import kotlin.math.sqrt
import layout.CropRegionTracker
import logging.Logger2
import app.model2.Scene
import app.model2.StickerItem
import selective.AreaItem
import selective.SelectiveStyle
import app.ui.view.DimensionUtils

/**
 * 触摸遮罩效果处理器
 * 实现双指缩放、拖动、点击切换等交互效果
 */
class SolleLiaEffect : BaseTouchHandler(), RectUpdateListener {
    /**
     * Origin of the current press, set in onTouchDown, measured against touchSlop in onLayoutMove
     * and zeroed in onTouchUp.
     */
    var startX = 0f
    var startY = 0f
    /**
     * -1 marks "no previous move point"; the first move past the slop seeds these, so its delta is
     * 0.
     */
    var lastX = -1f
    var lastY = -1f
    /**
     * Placeholder until onTouchEvent replaces it with the platform's scaled touch slop.
     */
    var touchSlop = 20f
    var deltaX = 0f
    var deltaY = 0f
    /**
     * Set whenever a transform or scroll is reported; onTouchUp commits only if it is set, then
     * clears it.
     */
    var notified = false
    /**
     * Weak, so every call goes through get() and is skipped once the callback is collected.
     */
    var callbackRef: WeakReference<MaskCallback>? = null

    /**
     * Time of the previous onTouchHover call in ms, updated on every call whether or not it
     * toggles.
     */
    var lastTapTime = 0L
    val doubleTapTimeout = 300
    var strokeWidth = 0f
    /**
     * radius is baseRadius * zoomScale passed through rectMatrix.mapRadius, i.e. baseRadius in
     * screen units.
     */
    var baseRadius = 0f
    var radius = 0f
    /**
     * Ratio of the sticker's scale to its fit scale; onScale keeps it within 0.1 to 10.
     */
    var zoomScale = 1f
    @JvmField
    var visible = true
    var disabled = false
    var active = true
    /**
     * Set by onTouchEnd after a press released without dragging; onScale runs only while it is
     * set.
     */
    var motionSuspend = false
    val stateHolder: LayerManager =
        EditorManager.getInstance(BaseView.getAppContext()).layerManager
    /**
     * baseRadius = containerSize.width / sizeDivisor, e.g. 1100 px / 5.5 = 200, halved to 100 when
     * BaseView.isAvailable.
     */
    val sizeDivisor = 5.5f
    /**
     * Unmapped area; mapRect writes its screen version into clipRect, not back into it.
     */
    val previewRect = RectF()
    var containerSize = IntSize(0, 0)
    val clipRect = RectF()
    /**
     * Divisors that turn a screen drag delta into item units in onLayoutMove.
     */
    var itemScale = 1f
    var containerScale = 1f

    /**
     * centerPoint is in unmapped coordinates, convertCenterPoint in screen coordinates; onTouchUp
     * copies the second back into the first through the inverse matrix.
     */
    val centerPoint = PointF()
    val convertCenterPoint = PointF()
    /**
     * Scratch buffers shared by mapPoint and mapRect; every call overwrites them.
     */
    val tmpSrcPoint = FloatArray(2)
    val tmpDstPoint = FloatArray(2)
    val tmpSrcRect = FloatArray(4)
    val tmpDstRect = FloatArray(4)

    /**
     * 检查是否可编辑
     */
    fun canEdit(): Boolean {
        if (!active) return false
        // A missing scene or first layer is logged and treated as no selection.
        val selectedLayer: BaseItem? = if (EditorManager.getInstance(BaseView.getAppContext()).scene == null) {
            Logger2.log("getSelectedItem", "containerItem is null")
            null
        } else if (EditorManager.getInstance(BaseView.getAppContext()).scene.firstLayer == null) {
            Logger2.log("getSelectedItem", "editingGridItem is null")
            null
        } else {
            stateHolder.findSelectedItem()
        }
        // Non-sticker layers and locked stickers count as no selection.
        val stickerItem = (selectedLayer as? StickerItem)?.takeIf { !it.isLocked }
        // Side effect: since draw calls canEdit, the indicator hides itself as soon as the
        // selection stops being an unlocked sticker.
        if (stickerItem == null && visible) {
            setVisible(!visible)
        }
        return visible && !disabled
    }

    /**
     * 可调整大小
     */
    override fun isAdjustable(): Boolean {
        // False while the indicator is both visible and active.
        return !(visible && active)
    }

    /**
     * 可拖动
     */
    override fun isDraggable(): Boolean {
        return !(visible && active)
    }

    /**
     * 映射点坐标
     */
    fun mapPoint(matrix: Matrix, point: PointF, outPoint: PointF) {
        tmpSrcPoint[0] = point.x
        tmpSrcPoint[1] = point.y
        matrix.mapPoints(tmpDstPoint, tmpSrcPoint)
        outPoint.set(tmpDstPoint[0], tmpDstPoint[1])
    }

    /**
     * 映射矩形
     */
    fun mapRect(matrix: Matrix, rect: RectF) {
        // Maps top-left and bottom-right as two points, e.g. scale 2 plus offset 10 turns
        // (0,0,100,50) into (10,10,210,110), and always stores the result in clipRect.
        tmpSrcRect[0] = rect.left
        tmpSrcRect[1] = rect.top
        tmpSrcRect[2] = rect.right
        tmpSrcRect[3] = rect.bottom
        matrix.mapPoints(tmpDstRect, tmpSrcRect)
        clipRect.set(tmpDstRect[0], tmpDstRect[1], tmpDstRect[2], tmpDstRect[3])
    }

    /**
     * 通知变换
     */
    fun notifyTransform(scale: Float, dx: Float, dy: Float) {
        // Marks the gesture so onTouchUp sends onCommit.
        notified = true
        callbackRef?.get()?.onTransform(scale, dx, dy)
    }

    /**
     * 设置可见性
     */
    fun setVisible(value: Boolean) {
        // No-op when the value does not change.
        if (visible != value) {
            visible = value
            // On show, the matrix is refreshed and clip, center and radius remapped so the
            // indicator reflects the current container transform.
            if (value) {
                ContainerMatrixState.refreshContainerMatrix()
                val matrix = ContainerMatrixState.rectMatrix
                mapRect(matrix, previewRect)
                mapPoint(matrix, centerPoint, convertCenterPoint)
                val selectedLayer = stateHolder.findSelectedItem()
                if (selectedLayer != null && selectedLayer is StickerItem) {
                    radius = matrix.mapRadius(baseRadius * zoomScale)
                }
            }
            GLTouchManager.getInstance().invalidateView()
            callbackRef?.get()
        }
    }

    /**
     * 区域更新回调
     */
    override fun onRegionUpdated(rect: RectF, sceneSize: IntSize, scene: Scene) {
        containerSize.width = sceneSize.width
        containerSize.height = sceneSize.height
        previewRect.set(rect)
        val currentSticker = BaseView.getRequestManager().currentItem
        if (currentSticker != null) {
            // Scale follows the item's longer side: a 500 px wide rect over a 1000x800 item gives
            // 0.5.
            itemScale = if (currentSticker.width >= currentSticker.height) {
                rect.width() / currentSticker.width
            } else {
                rect.height() / currentSticker.height
            }
            containerScale = BaseView.getRequestManager().currentItem.scale
        }
        val selectedLayer = stateHolder.findSelectedItem()
        if (selectedLayer != null && selectedLayer is StickerItem) {
            // Places the sticker's center inside rect: dstCenterX 200, scaleX 0.5 and left 30 give
            // x 130.
            val scaleX = rect.width() / selectedLayer.width
            val scaleY = rect.height() / selectedLayer.height
            val center = floatArrayOf(selectedLayer.dstCenterX, selectedLayer.dstCenterY)
            val newCenterX = center[0] * scaleX + rect.left
            val newCenterY = center[1] * scaleY + rect.top
            centerPoint.set(newCenterX, newCenterY)
        }
        // clipRect ends up holding the result of the second mapRect, made after
        // refreshContainerMatrix.
        val matrix = ContainerMatrixState.rectMatrix
        mapRect(matrix, rect)
        ContainerMatrixState.refreshContainerMatrix()
        mapRect(matrix, rect)
        mapPoint(matrix, centerPoint, convertCenterPoint)
        val stickerItem = stateHolder.findSelectedItem()
        if (stickerItem != null && stickerItem is StickerItem) {
            // Example: sticker scale 1.5 and fit scale 0.75 give zoomScale 2, so radius maps
            // baseRadius * 2.
            zoomScale = stickerItem.scale / stickerItem.fitScale()
            radius = matrix.mapRadius(baseRadius * zoomScale)
        }
    }

    /**
     * 绘制
     */
    override fun draw(canvas: Canvas) {
        if (!canEdit()) return
        // Confines the circle to the mapped area.
        canvas.clipRect(clipRect)
        val paint = strokePaint
        canvas.drawCircle(convertCenterPoint.x, convertCenterPoint.y, radius, paint)
    }

    /**
     * 触摸事件配置
     */
    override fun onTouchEvent(selective: SelectiveStyle?) {
        // A null style is ignored and only an AreaItem configures the effect.
        selective?.let {
            ContainerMatrixState.refreshContainerMatrix()
            if (it is AreaItem) {
                previewRect.set(it.area)
                containerSize = CropRegionTracker.getInstance().getSize()
                val currentSticker = BaseView.getRequestManager().currentItem
                if (currentSticker != null) {
                    itemScale = if (currentSticker.width >= currentSticker.height) {
                        previewRect.width() / currentSticker.width
                    } else {
                        previewRect.height() / currentSticker.height
                    }
                    containerScale = BaseView.getRequestManager().currentItem.scale
                }
                strokeWidth = DimensionUtils.dpToPixels(2f)
                baseRadius = containerSize.width / sizeDivisor
                if (BaseView.isAvailable) {
                    baseRadius *= 0.5f
                }
                centerPoint.set(it.center.x, it.center.y)
                // Assigned directly, bypassing setVisible, so the remapping below is done
                // explicitly.
                visible = it.movable
                state = TouchEffectState.None
                val config = ViewConfiguration.get(BaseView.getAppContext())
                touchSlop = config.scaledTouchSlop.toFloat()
                strokePaint?.apply {
                    this.color = Color.WHITE
                    this.strokeWidth = this@SolleLiaEffect.strokeWidth
                }
                ContainerMatrixState.refreshContainerMatrix()
                val matrix = ContainerMatrixState.rectMatrix
                mapRect(matrix, previewRect)
                mapPoint(matrix, centerPoint, convertCenterPoint)
                Logger2.log("GLSolleLiaEffect", "parseConfig previewRect $previewRect")
                Logger2.log("GLSolleLiaEffect", "parseConfig indicatorCenterPoint $centerPoint")
                Logger2.log("GLSolleLiaEffect", "parseConfig convertCenterPoint $convertCenterPoint")
                val stickerItem = stateHolder.findSelectedItem()
                if (stickerItem != null && stickerItem is StickerItem) {
                    zoomScale = stickerItem.scale / stickerItem.fitScale()
                    radius = matrix.mapRadius(baseRadius * zoomScale)
                }
            }
        }
    }

    /**
     * 点击切换可见性
     */
    override fun onTouchHover(nearest: PointF, x: Float, y: Float) {
        if (!active || disabled) return
        val currentTime = System.currentTimeMillis()
        // True when more than doubleTapTimeout ms passed since the previous call: hovers at 1000
        // and 1200 ms give a 200 ms gap, so the second does not toggle.
        val isDoubleTap = (currentTime - lastTapTime) > doubleTapTimeout
        lastTapTime = currentTime
        // A drag (wasDragged) or a scale (isUpEvent) in the same gesture also blocks the toggle.
        if (isDoubleTap && !wasDragged && !isUpEvent) {
            setVisible(!visible)
        }
    }

    /**
     * 触摸按下
     */
    override fun onTouchDown(nearest: PointF, x: Float, y: Float) {
        // Remaps clipRect with the current matrix and records the press origin used for the slop
        // test.
        if (!canEdit()) return
        containerScale = BaseView.getRequestManager().currentItem.scale
        val matrix = ContainerMatrixState.rectMatrix
        mapRect(matrix, previewRect)
        state = TouchEffectState.Main
        startX = x
        startY = y
    }

    /**
     * 触摸释放
     */
    override fun onTouchEnd(adjust: PointF, x: Float, y: Float) {
        if (!canEdit()) return
        // A press released without dragging returns to None and arms motionSuspend, the
        // precondition for onScale.
        if (state == TouchEffectState.Main && !wasDragged) {
            state = TouchEffectState.None
            motionSuspend = true
        }
    }

    /**
     * 指针数量变化
     */
    override fun onPointerCountChanged(count: Int) {
        if (!canEdit()) return
        // Once all pointers are gone, gesture flags reset and centerPoint is zeroed.
        if (count == 0) {
            wasDragged = false
            isUpEvent = false
            motionSuspend = false
            state = TouchEffectState.None
            centerPoint.set(0f, 0f)
        }
    }

    /**
     * 移动回调
     */
    override fun onDetachTap(point: PointF, x: Float, y: Float) {}

    /**
     * 缩放旋转回调
     */
    override fun onScaleRotateMove(adjust: PointF, x: Float, y: Float, scale: Float, rotation: Float) {
    }

    override fun onDetachMove(point: PointF, x: Float, y: Float, dx: Float, dy: Float) {}

    /**
     * 单指移动
     */
    override fun onLayoutMove(point: PointF, downX: Float, downY: Float, x: Float, y: Float) {
        if (!canEdit()) return
        // Distance from the press origin; movements within touchSlop are ignored and do not mark a
        // drag.
        val distance = sqrt(WeightedDistanceUtil.weightedDistance(y, startY, abs(y - startY), DistanceUtil.scaledDelta(x, startX, abs(x - startX))).toDouble())
        if (distance < touchSlop) return
        
        wasDragged = true
        containerScale = BaseView.getRequestManager().currentItem.scale
        deltaY = 0f
        deltaX = deltaY
        
        if (lastX < 0f && lastY < 0f) {
            lastX = x
            lastY = y
        }
        
        // The center moves by the raw screen delta since the previous move point.
        if (clipRect.contains(x, y)) {
            deltaX = x - lastX
            deltaY = y - lastY
            lastX = x
            lastY = y
            convertCenterPoint.set(convertCenterPoint.x + deltaX, convertCenterPoint.y + deltaY)
        } else {
            deltaX = x - lastX
            lastX = x
            deltaY = y - lastY
            lastY = y
            convertCenterPoint.set(convertCenterPoint.x + deltaX, convertCenterPoint.y + deltaY)
        }
        
        // Scale 0 marks a pure drag; offsets are in item units, e.g. dx 30 with containerScale 1.5
        // and itemScale 0.5 gives 40.
        notifyTransform(
            0f, 
            deltaX / containerScale / itemScale, 
            deltaY / containerScale / itemScale
        )
    }

    /**
     * 滚动手势
     */
    override fun onScroll(dragAmount: Float) {
        if (!canEdit()) return
        // Sign is inverted: dragAmount 12 is reported as onScrollBy(-12).
        val swipeDistance = -dragAmount
        notified = true
        callbackRef?.get()?.onScrollBy(swipeDistance)
    }

    /**
     * 缩放手势
     */
    override fun onScale(scaleFactor: Float) {
        // Runs only between a non-dragging release (onTouchEnd) and the reset in onTouchUp or
        // onPointerCountChanged.
        if (!canEdit() || state != TouchEffectState.None || !motionSuspend) return
        
        // Flags are set before the sticker check, so the hover toggle is blocked even if no
        // sticker is selected.
        wasDragged = true
        isUpEvent = true
        val stickerItem = stateHolder.findSelectedItem() as? StickerItem ?: return
        
        // At a limit the callback gets the factor that lands exactly on it: zoomScale 4 times 3
        // exceeds 10, so it reports 2.5 and stores 10.
        val newScale = zoomScale * scaleFactor
        when {
            newScale > 10f -> {
                notifyTransform(10f / zoomScale, 0f, 0f)
                zoomScale = 10f
            }
            newScale < 0.1f -> {
                notifyTransform(0.1f / zoomScale, 0f, 0f)
                zoomScale = 0.1f
            }
            else -> {
                zoomScale = newScale
                notifyTransform(scaleFactor, 0f, 0f)
            }
        }
        radius = ContainerMatrixState.rectMatrix.mapRadius(baseRadius * zoomScale)
    }

    /**
     * 触摸释放
     */
    override fun onTouchUp(x: Float, y: Float) {
        // Clears all per-gesture state so the next press starts fresh.
        startX = 0f
        startY = 0f
        lastX = -1f
        lastY = -1f
        wasDragged = false
        isUpEvent = false
        motionSuspend = false
        state = TouchEffectState.None
        // Stores the dragged screen center back in unmapped coordinates so later remapping keeps
        // it.
        if (visible) {
            mapPoint(ContainerMatrixState.invertMatrix, convertCenterPoint, centerPoint)
        }
        if (notified && visible) {
            callbackRef?.get()?.onCommit()
        }
        notified = false
        // Runs on every release, after the commit decision.
        ContainerMatrixState.resetContainerState()
    }

    /**
     * 遮罩配置接口
     */
    interface MaskCallback {
        /**
         * onTransform receives a relative scale factor (0 for a drag) and offsets in item units,
         * onScrollBy a negated drag amount, and onCommit fires once at release.
         */
        fun onTransform(scale: Float, dx: Float, dy: Float)
        fun onScrollBy(dx: Float)
        fun onCommit()
    }
}
