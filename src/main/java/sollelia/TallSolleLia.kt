/*
 * Keeps a horizontal band (the scope) across the displayed image, bounded by two handle y
 * positions and stretched to the full width of the visible image area. previewRect is mapped
 * through ContainerMatrixState.rectMatrix into displayRect, which is intersected with the
 * container to give boundsRect. clampScope keeps the handles inside boundsRect, and
 * updateScopeRect then builds scopeRect from them, so these steps must run in that order.
 * updateScopeRatio maps the band edges back into fractions of previewRect height and reports them
 * through onTranslate, and notifyListener calls onReset. onTouchDown picks one edge or the whole
 * band, and the move callbacks shift the handles by the pointer delta.
 */
package sollelia

import sollelia.BaseView.Companion as AppUtils
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.view.ViewConfiguration
import app.callback.CropListener
import app.callback.TransformListener
import com.alnolix.midaza.AppApplication
import app.container.ContainerMatrixState
import app.editor.adapter.PaintItemTypeResolver.Companion.createAntiAliasPaint
import app.editor.TouchUtils
import app.geom.IntSize
import app.image.ImageUtils
import layout.CropRegionTracker
import layout.ItemObserverHub
import logging.Logger2
import androidx.core.math.MathUtils
import app.editor2.EditorManager as ContainerManager
import app.model2.Scene
import app.model2.Transform2D
import selective.ScopeItem
import selective.SelectiveStyle
import java.lang.ref.WeakReference
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.sqrt

class TallSolleLia : BaseTouchHandler(), ItemObserverHub.Callback, CropListener {
    /**
     * Pointer position at touch-down. isNearHandle measures from here, and both values go back to
     * 0 when the gesture ends.
     */
    private var touchDownX = 0f
    private var touchDownY = 0f
    /**
     * Band edges as fractions of previewRect height, written by updateScopeRatio. onRegionChanged
     * reads them back to put the band at the same relative place.
     */
    private var scopeTopRatio = 0f
    private var scopeBottomRatio = 0f
    /**
     * True from onTouchDown until onTouchUp. While it is false, clampScope enforces the minimum
     * band height a second time after clamping to the boundary.
     */
    private var touchActive = false
    var gestureState: RegionLayer? = null
    var listener: WeakReference<TransformListener>? = null
    /**
     * Half the band height, refreshed by updateScopeRect. onLayoutMove uses it to keep the height
     * unchanged when it snaps the band to an edge.
     */
    private var halfHeight = 0f
    /**
     * Half the shorter side of the scaled arrow bitmap. Twice this value is the minimum band
     * height and the base hit radius of a handle.
     */
    var handleRadius = 0f
    var maskBitmap: Bitmap? = null
    /**
     * Default band height as a fraction of container width. For a width of 1080, onTouchEvent uses
     * a half-height of 178.2.
     */
    private val maskRatio = 0.33f

    override fun onEnabledChange(enable: Boolean) {
        if (this.enabled != enable) {
            this.enabled = enable
        }
    }

    /**
     * 裁剪tool点击取消时,更新裁剪区域
     */
    override fun onCropCancel() {
        // 更新裁剪区域
        updateDisplayRect()
        updateBounds()
        clampScope()
        // 重新update一下拖动框位置
        updateScopeRect()
        // Passing true also reports the new ratios through onTranslate before notifyListener fires
        // onReset.
        updateScopeRatio(scopeRect, true)
        // 通知更新选区
        notifyListener()
    }

    /**
     * 裁剪区域已改变
     */
    override fun onRegionChanged(
        previewRect: RectF,
        previewContainer: IntSize,
        containerItem: Scene,
    ) {
        Logger2.log(
            "GLSolleLiaTall",
            "onSizeChanged: " +
                    "previewContainer = $previewContainer; " +
                    "previewRect = $previewRect " +
                    "this.previewRect = ${this.previewRect}"
        )
        // 更新裁剪区域
        containerSize.width = previewContainer.width
        containerSize.height = previewContainer.height
        this.previewRect.set(previewRect)
        updateDisplayRect()
        updateBounds()
        // 更新拖动区域
        val topRatio = MathUtils.clamp(scopeTopRatio, 0f, 1f)
        val bottomRatio = MathUtils.clamp(scopeBottomRatio, 0f, 1f)
        // For example, with displayRect.top = 100, a height of 800 and a topRatio of 0.25,
        // topHandle.y = 300.
        topHandle.y = displayRect.top + displayRect.height() * topRatio
        bottomHandle.y = displayRect.top + displayRect.height() * bottomRatio
        clampScope()
        updateScopeRect()
        // 通知更新选区
        notifyListener()
    }

    /**
     * Fits the band to a newly selected region in three cases, checked in order. If the bounds are
     * shorter than the minimum height, the band fills the bounds. If the band sticks out, only the
     * offending edges are pulled in. Otherwise, unless keepHeight is set, a band that is too short
     * grows evenly around its centre.
     */
    override fun onRegionSelected(rect: RectF, keepHeight: Boolean) {
        previewRect.set(rect)
        updateDisplayRect()
        updateBounds()
        if (boundsRect.height() < handleRadius * 2) {
            if (topHandle.y != boundsRect.top) {
                topHandle.y = boundsRect.top
            }
            if (bottomHandle.y != boundsRect.bottom) {
                bottomHandle.y = boundsRect.bottom
            }
        } else if (!boundsRect.contains(scopeRect)) {
            if (topHandle.y < boundsRect.top) {
                topHandle.y = boundsRect.top
            }
            if (bottomHandle.y > boundsRect.bottom) {
                bottomHandle.y = boundsRect.bottom
            }
        } else if (!keepHeight) {
            val height = bottomHandle.y - topHandle.y
            val centerY = (topHandle.y + bottomHandle.y) / 2
            // With handleRadius 20 and a band of 300..320, the height 20 is below 40, so the band
            // becomes 290..330 around the centre 310.
            if (height < handleRadius * 2) {
                topHandle.y = centerY - handleRadius
                bottomHandle.y = centerY + handleRadius
            }
        }
        updateScopeRect()
        // Records the ratios and reports them, so a later onRegionChanged restores this position.
        updateScopeRatio(scopeRect, true)
    }

    override fun onChanged(transform: Transform2D?) {
        // A null transform leaves the band unchanged. Otherwise the whole chain is recomputed
        // without notifying the listener.
        transform ?: return
        updateDisplayRect()
        updateBounds()
        clampScope()
        // 重新update一下拖动框位置
        updateScopeRect()
    }

    override fun onTouchEvent(selectiveStyle: SelectiveStyle?) {
        // Only ScopeItem styles set up the tool. Any other style, or null, does nothing.
        if (selectiveStyle != null && selectiveStyle is ScopeItem) {
            previewRect.set(CropRegionTracker.getInstance().bounds)
            containerSize = CropRegionTracker.getInstance().size
            // Stroke width scales with container width by the style's alpha and is halved on
            // tablets.
            val strokeW = containerSize.width * selectiveStyle.alpha
            strokePaint.strokeWidth = if (AppUtils.isTablet()) strokeW * 0.5f else strokeW
            strokePaint.color = colorPrimary
            strokePaint.setShadowLayer(8f, 0f, 0f, Color.parseColor("#30000000"))
            fillPaint.color = colorTertiary
            fillPaint.alpha = fillAlpha
            strokePaint6.color = colorPrimary
            strokePaint6.setShadowLayer(12f, 0f, 0f, Color.parseColor("#30000000"))
            val scopeBitmap = arrowBitmap
            // The integer division comes first. A width of 1000 gives 66 (66f on phones and 33f on
            // tablets), so the arrow icon tracks the container width.
            val size =
                if (AppUtils.isTablet()) containerSize.width / 15 * 0.5f else (containerSize.width / 15).toFloat()
            val bitmap =
                ImageUtils.scaleToMaxSide(scopeBitmap, size)
            this.handleRadius = min(bitmap.width.toFloat(), bitmap.height.toFloat()) / 2F
            // The handle size is taken from the unrotated scaled bitmap. The mask is that same
            // bitmap turned 90 degrees.
            maskBitmap = ImageUtils.rotate(bitmap, 90f, false)

            // 更新裁剪区域
            updateDisplayRect()
            updateBounds()

            // 更新拖动区域
            val h = containerSize.width * maskRatio / 2F
            // If the default band would be taller than the bounds, the half-height becomes half
            // the bounds height, and the band then fills boundsRect exactly.
            val height = if (h * 2 > boundsRect.height()) boundsRect.height() / 2 else h
            topHandle.set(0f, boundsRect.centerY() - height)
            bottomHandle.set(0f, boundsRect.centerY() + height)

            clampScope()
            updateScopeRect()


            // Replaces the default slop of 10 with the system's scaled touch slop. It is used both
            // for handle hit tests and by isNearHandle.
            touchSlop =
                ViewConfiguration.get(AppUtils.getAppContext()).scaledTouchSlop.toFloat()

            touchMode = TouchEffectState.None
            // Registers for crop callbacks such as onCropCancel and onRegionChanged. onRelease
            // removes this registration.
            ItemObserverHub.Holder.instance.addListener(this)
        }
    }

    /**
     * 清除功能持有的引用对象
     */
    override fun onRelease() {
        super.onRelease()

        // Clears the weak listener, recycles the mask bitmap, drops the scene's selection, then
        // unregisters from ItemObserverHub.
        listener?.clear()
        ImageUtils.recycleBitmap(maskBitmap)

        ContainerManager.getInstance(AppApplication.mContext).containerItem.setSelection(null)

        ItemObserverHub.Holder.instance.removeListener(this)
    }

    override fun draw(canvas: Canvas) {
    }

    /**
     * Restores the band from a ScopeItem. startRect becomes the preview source, and the item's
     * bounds are mapped through rectMatrix into screen coordinates.
     */
    override fun onTouch(selectiveStyle: SelectiveStyle) {
        // 更新拖动区域
        val scopeItem = selectiveStyle as ScopeItem
        val startRect = scopeItem.startRect
        previewRect.set(startRect)
        val rect = RectF()
        ContainerMatrixState.rectMatrix.mapRect(rect, scopeItem.bounds)

        // A mapped rectangle with no positive height leaves the handles where they are.
        if (rect.top >= rect.bottom) return

        // Get display rect for handle adjustment
        updateDisplayRect()
        updateBounds()

        // tempRect is the same object as rect, so the adjustments below change rect as well.
        val tempRect = rect
        halfHeight = tempRect.height() / 2

        // 存在拖动区域小于锁定区域的情况，需要调整
        if (halfHeight < handleRadius && boundsRect.height() > handleRadius) {
            // The band is widened around its centre to the minimum height, then pushed back
            // inside. With handleRadius 20, a rect of 100..110 and a bounds top of 95, it becomes
            // 85..125 and is then shifted to 95..135.
            halfHeight = handleRadius
            tempRect.set(
                tempRect.left,
                tempRect.centerY() - halfHeight,
                tempRect.right,
                tempRect.centerY() + halfHeight
            )
            if (tempRect.top < boundsRect.top) {
                val distance = boundsRect.top - tempRect.top
                tempRect.top += distance
                tempRect.bottom += distance
            }
            if (tempRect.bottom >= boundsRect.bottom) {
                val distance = tempRect.bottom - boundsRect.bottom
                tempRect.top -= distance
                tempRect.bottom = boundsRect.bottom
            }
        }
        topHandle.y = tempRect.top
        bottomHandle.y = tempRect.bottom

        clampScope()
        updateScopeRect()
        // Passing false stores the ratios without calling onTranslate.
        updateScopeRatio(scopeRect, false)
    }

    // Touch event handlers
    override fun onTouchDown(point: PointF, downX: Float, downY: Float) {
        // Determine which handle should be adjusted
        var minDistance = Float.MAX_VALUE
        var selectedHandle = -1

        // 拖动条太窄而拖动宽的情况, 忽略掉上下拖动
        if (handleRadius * 2 > scopeRect.height()) {
            // When the band is shorter than a handle, no edge can be grabbed, and only a press
            // inside the band starts a whole-band drag.
            touchMode =
                if (scopeRect.contains(downX, downY)) {
                    TouchEffectState.Main
                } else TouchEffectState.None
        } else {
            // Hit points sit at the horizontal centre of the container on the top and bottom
            // edges. The nearest one within handleRadius + touchSlop wins, and on an exact tie the
            // top edge keeps the hit because the comparison is strict.
            val handles = arrayOf(
                PointF(containerSize.width / 2F, scopeRect.top),
                PointF(containerSize.width / 2F, scopeRect.bottom)
            )
            for (i in handles.indices) {
                val handle = handles[i]
                val distance =
                    sqrt(((handle.x - downX) * (handle.x - downX) + (handle.y - downY) * (handle.y - downY)).toDouble()).toFloat()
                if (distance <= handleRadius + touchSlop && minDistance > distance) {
                    minDistance = distance
                    selectedHandle = i
                }
            }

            // Index 0 (top) sets renderConfig.right to true, and onDetachMove reads that flag to
            // decide whether to move the top edge or the bottom edge.
            touchMode = when (selectedHandle) {
                0 -> {
                    renderConfig.apply {
                        this.adjustType = 2
                        this.right = true
                        this.bottom = true
                    }
                    TouchEffectState.ScopeSingle
                }

                1 -> {
                    renderConfig.apply {
                        this.adjustType = 2
                        this.right = false
                        this.bottom = false
                    }

                    TouchEffectState.ScopeSingle
                }

                else -> {
                    // A press away from both handles drags the whole band only if it lands inside
                    // scopeRect. Otherwise the mode stays None.
                    if (scopeRect.contains(downX, downY)) TouchEffectState.Main else TouchEffectState.None
                }
            }
        }
        wasScaled = false
        this.touchActive = true
        this.touchDownX = downX
        this.touchDownY = downY
    }

    override fun isDraggable(): Boolean {
        // Both checks return true only when this tool has not claimed the current gesture.
        return touchMode == TouchEffectState.None
    }

    override fun isAdjustable(): Boolean {
        return touchMode == TouchEffectState.None
    }

    override fun onPointerCountChanged(count: Int) {
        // Once every pointer is lifted, the gesture state is cleared, as in onTouchUp, but
        // touchActive stays as it is.
        if (count == 0) {
            wasScaled = false
            touchDownX = 0f
            touchDownY = 0f
            touchMode = TouchEffectState.None
        }
    }

    override fun onLayoutMove(point: PointF, deltaX: Float, deltaY: Float, curX: Float, curY: Float) {
        // Movement within touchSlop of the touch-down point is ignored, which suppresses jitter
        // before a drag really starts.
        if (isNearHandle(curX, curY)) return
        fun updateScopeOverflow() {
            if (deltaY < 0) {
                topHandle.y = boundsRect.top
                bottomHandle.y = boundsRect.top + halfHeight * 2
            } else {
                bottomHandle.y = boundsRect.bottom
                topHandle.y = boundsRect.bottom - halfHeight * 2
            }
        }
        // snap to the boundary when moving past it
        if (topHandle.y + deltaY < boundsRect.top) {
            updateScopeOverflow(); updateScopeRect(); notifyListener(); wasScaled = true; return
        }
        if (bottomHandle.y + deltaY > boundsRect.bottom) {
            updateScopeOverflow(); updateScopeRect(); notifyListener(); wasScaled = true; return
        }
        topHandle.y += deltaY
        bottomHandle.y += deltaY
        updateScopeRect()
        notifyListener()
        // Marks that this gesture moved the band. Touch-down, touch-up and a zero pointer count
        // reset it.
        wasScaled = true
    }

    override fun onDetachMove(point: PointF, deltaX: Float, deltaY: Float, curX: Float, curY: Float) {
        if (isNearHandle(curX, curY)) return
        // Moves only the grabbed edge. The top edge stays within [boundsRect.top, bottom -
        // 2*handleRadius], and the minimum-height check comes first, so it wins when the bounds
        // are tight.
        if (renderConfig.right) {
            val h = bottomHandle.y - handleRadius * 2
            val y = topHandle.y + deltaY
            // For example, with bottom 500 and handleRadius 20, the top can rise no higher than
            // 460, and a target y of 470 becomes 460.
            if (y >= h) {
                topHandle.y = h
            } else if (y <= boundsRect.top) {
                topHandle.y = boundsRect.top
            } else {
                topHandle.y = y
            }
        } else {
            val w = topHandle.y + handleRadius * 2
            val h = bottomHandle.y + deltaY
            // The bottom edge stays within [top + 2*handleRadius, boundsRect.bottom], with the
            // same order of precedence as the top edge.
            if (h <= w) {
                bottomHandle.y = w
            } else if (h >= boundsRect.bottom) {
                bottomHandle.y = boundsRect.bottom
            } else {
                bottomHandle.y = h
            }
        }
        updateScopeRect()
        notifyListener()
        wasScaled = true
    }

    override fun onDetachTap(point: PointF, curX: Float, curY: Float) {
    }

    override fun onScaleRotateMove(
        point: PointF,
        scale: Float,
        rotation: Float,
        pivotX: Float,
        pivotY: Float,
    ) {
    }

    override fun onTouchUp(x: Float, y: Float) {
        wasScaled = false
        this.touchActive = false
        touchDownX = 0f
        touchDownY = 0f
        touchMode = TouchEffectState.None
        // Ends the gesture and resets the shared container state.
        ContainerMatrixState.resetContainerState()
    }


    fun updateDisplayRect() {
        // Maps previewRect through rectMatrix into displayRect. updateBounds reads the result, so
        // this must run first.
        ContainerMatrixState.rectMatrix
            .mapRect(displayRect, previewRect)
    }

    fun updateBounds() {
        val containerRect = RectF(0f, 0f, containerSize.width.toFloat(), containerSize.height.toFloat())
        // Per RectF.setIntersect, boundsRect keeps its previous value when the container and
        // displayRect do not overlap.
        boundsRect.setIntersect(containerRect, displayRect)
    }

    /**
     * Despite its name, this measures distance from the touch-down point, not from a handle, and
     * returns true until the pointer has moved at least touchSlop.
     */
    fun isNearHandle(x: Float, y: Float): Boolean {
        val dx = abs(x - touchDownX)
        val dy = abs(y - touchDownY)
        val distance = sqrt(dx * dx + dy * dy)
        return distance < touchSlop
    }

    /**
     * Forces the handles into boundsRect. If the bounds are too short, the band fills them. If the
     * band sticks out, the top edge is checked first. Otherwise only the minimum height is
     * restored. Bands too short while touching a boundary are pushed open away from that boundary.
     */
    fun clampScope() {
        fun clampToTop() {
            topHandle.y = boundsRect.top
            // For example, with bounds top 100, handleRadius 20 and a band of 90..110, the band
            // becomes 100..140.
            if (bottomHandle.y <= boundsRect.top + handleRadius * 2) {
                bottomHandle.y = boundsRect.top + handleRadius * 2
            }
        }
        fun clampToBottom() {
            bottomHandle.y = boundsRect.bottom
            if (topHandle.y >= boundsRect.bottom - handleRadius * 2) {
                topHandle.y = boundsRect.bottom - handleRadius * 2
            }
        }
        // keep the minimum scope height when a handle touches the boundary
        fun clampMinHeight() {
            // This applies only when the bounds can hold the minimum height. A short band that
            // touches neither edge is left as it is.
            if (boundsRect.height() >= handleRadius * 2 && bottomHandle.y - topHandle.y < handleRadius * 2) {
                if (topHandle.y <= boundsRect.top) clampToTop() else if (bottomHandle.y >= boundsRect.bottom) clampToBottom()
            }
        }
        if (boundsRect.height() < handleRadius * 2) {
            if (topHandle.y != boundsRect.top) topHandle.y = boundsRect.top
            if (bottomHandle.y != boundsRect.bottom) bottomHandle.y = boundsRect.bottom
        } else if (!boundsRect.contains(scopeRect)) {
            if (topHandle.y < boundsRect.top) clampToTop() else if (bottomHandle.y > boundsRect.bottom) clampToBottom()
        } else {
            clampMinHeight()
        }
        if (!touchActive) {
            clampMinHeight()
        }
    }

    fun notifyListener() {
        // Does nothing if no listener was set or it has already been collected.
        listener?.get()?.let {
            it.onReset()
        }
    }

    fun updateScopeRatio(scopeRect: RectF, notify: Boolean) {
        // Both edges are mapped back through invertMatrix at x = 0, since only their y values
        // matter, and then divided by previewRect height.
        val point0 = TouchUtils.mapToPreview(
            0f,
            scopeRect.top,
            previewRect,
            ContainerMatrixState.invertMatrix
        )
        val point1 = TouchUtils.mapToPreview(
            0f,
            scopeRect.bottom,
            previewRect,
            ContainerMatrixState.invertMatrix
        )
        scopeTopRatio = point0.y / previewRect.height()
        scopeBottomRatio = point1.y / previewRect.height()
        if (notify) {
            listener?.get()
                ?.onTranslate(scopeTopRatio, scopeBottomRatio)
        }
    }

    fun updateScopeRect() {
        // The band always spans the full width of boundsRect, so only the handle y values shape
        // it.
        scopeRect.set(
            boundsRect.left,
            topHandle.y,
            boundsRect.right,
            bottomHandle.y
        )
        // Updating halfHeight here keeps the snap in onLayoutMove in line with the current band.
        halfHeight = scopeRect.height() / 2
    }

    /**
     * previewRect is the source rectangle, displayRect is its mapped on-screen form, and
     * boundsRect is the part that is visible in the container.
     */
    val previewRect = RectF()
    var containerSize = IntSize(0, 0)
    val displayRect = RectF()
    private val boundsRect = RectF()

    val scopeRect = RectF()
    /**
     * Only the y coordinates of the handles are used. onTouchEvent sets their x to 0.
     */
    private val topHandle = PointF()
    private val bottomHandle = PointF()

    // Paint objects for drawing
    val strokePaint6 = createAntiAliasPaint(true).apply {
        style = Paint.Style.STROKE
    }
    val fillPaint = createAntiAliasPaint(true).apply {
        style = Paint.Style.FILL
    }
    /**
     * Applied to fillPaint in onTouchEvent after its colour is set, because setting the colour
     * also resets the alpha.
     */
    private val fillAlpha = 80

    private var touchSlop = 10f

    var enabled = true
}
