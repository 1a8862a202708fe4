/*
 * Positions, sizes and rotates an adjustable scope over an image preview: a body with a centre
 * line, two curved side handles, a centre dot and five arrow buttons. A touch-down is hit-tested
 * in the scope's unrotated frame to pick a mode: the scale button, one of four edge handles, the
 * body, or nothing. Later move, scale and rotate callbacks then change the centre, the half sizes
 * or the rotation. After a geometric change the rects are refreshed in a fixed order: mapped rect,
 * limit rect, centre clamp, optional half-size clamps, then handle rects. onTouchEvent must run
 * first, because it loads sizes, paints and bitmaps and registers with ItemObserverHub; onRelease
 * undoes this.
 */
package sollelia

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import app.callback.CropListener
import app.callback.TransformListener
import com.alnolix.midaza.AppApplication
import app.model2.Scene
import app.editor2.EditorManager as ContainerManager
import app.model2.Transform2D
import layout.ItemObserverHub
import editing.CropMaskController
import app.geom.IntSize
import geometry.GeometryUtils
import gesture.AdjustState
import app.image.ImageUtils
import imaging.rotate

import logging.Logger2
import mapping.mapToPreview
import midaza.bodyeditor.faceapp.R
import selective.SelectiveStyle
import app.container.ContainerMatrixState
import java.lang.ref.WeakReference
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.sqrt

/**
 * Receives gesture callbacks from BaseTouchHandler, preview-region and transform changes from
 * ItemObserverHub.Callback, and crop cancellation from CropListener, and reports results through a
 * weakly held TransformListener.
 */
class AdjustScopeView : BaseTouchHandler(), ItemObserverHub.Callback, CropListener {

    // ==================== 常量配置 ====================
    /** 手势命中判定半径 */
    private var touchRadius: Float = 10f
    /** 水平方向的最小半宽 */
    private var edgeMargin: Float = 0f
    /** 两侧调整手柄的宽度 */
    private var handlePadding: Float = 0f
    /**
     * Radius of the filled centre dot, set in onTouchEvent to three times the stroke width.
     */
    private var dotRadius: Float = 0f
    /**
     * The largest half width or half height is the limit rect's half size times this ratio, so a
     * 200 px half-wide limit allows a 300 px half width.
     */
    private val maxScaleRatio = 1.5F
    /** 缩放按钮图标的旋转角度 */
    private val maxAngle = 45.0F
    /**
     * Lower bound for the half height while the limit rect's half height is at least this value;
     * loaded from dp_21.
     */
    private var minHalfHeightBase: Float = 0f
    /**
     * Recomputed by clampHalfWidth; clampScale and onDetachMove read it, so it stays 0 until a
     * clamp has run.
     */
    private var maxHalfWidth: Float = 0f
    /**
     * Lower bound paired with maxHalfWidth and set in the same clamp.
     */
    private var minHalfWidth: Float = 0f
    /**
     * Recomputed by clampHalfHeight and read by clampScale and onDetachMove.
     */
    private var maxHalfHeight: Float = 0f
    /**
     * Lower bound paired with maxHalfHeight; the scale-rotate gesture also uses it to decide
     * whether to move its distance anchor.
     */
    private var minHalfHeight: Float = 0f

    /**
     * Assigned only in onTouchEvent, so drawScope or onRelease before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adjustButtonTop: Bitmap
    private lateinit var adjustButtonBottom: Bitmap
    private lateinit var adjustButtonLeft: Bitmap
    private lateinit var adjustButtonRight: Bitmap
    /**
     * Built from a different drawable than the four edge arrows and turned by maxAngle.
     */
    private lateinit var adjustButtonScale: Bitmap

    /**
     * Fills the centre dot and is also passed when the button bitmaps are drawn.
     */
    private val circlePaint = Paint()
    /**
     * Reused for both side curves; it is reset before each one.
     */
    private val scopePath = Path()

    /**
     * Set only when touch-down lands on the body; drag, wheel rotation and pinch scale all require
     * it.
     */
    private var mainTouched = false
    /**
     * Set from onTouchEnd's containment test; together with mainTouched it unlocks dragging and
     * scaling.
     */
    private var scopeTouched = false
    /**
     * Set when the pointer count changes and cleared only on touch up; while set, isAdjustable and
     * isDraggable return false.
     */
    private var multiTouch = false
    private var enabled = true

    // ==================== 状态变量 ====================
    private var lastTouchX = 0f
    /**
     * Holds the touch-down position; onLayoutMove measures the anti-jitter distance from it, and
     * it is not advanced during the move.
     */
    private var lastTouchY = 0f
    /** 当前的形状绘制器 */
    var scopeStyle: RotatedShapeDrawer? = null
    /** 业务回调监听器 */
    var listener: WeakReference<TransformListener>? = null
    /** 缩放手势起始距离 */
    private var lastDistance = 0f
    /** 旋转手势起始角度 */
    private var lastAngle = 0f

    // ==================== 坐标与尺寸 ====================

    /** 当前实际激活的预览区域矩形 (Preview Space) */
    private val contentRect = RectF()
    /**预览区域尺寸 */
    private var previewSize = IntSize(0, 0)
    /**
     * Bounding box of contentRect after the global container matrix, in preview pixels.
     */
    private val mappedRect = RectF()
    /**
     * Intersection of the preview bounds and mappedRect; it bounds the centre and sets the
     * half-size limits. If the two do not intersect, setIntersect leaves it unchanged.
     */
    private val limitRect = RectF()
    /** 范围半宽（不含两侧手柄） */
    private var scopeHalfWidth = 0f
    /**
     * Half height shared by the body and both handles.
     */
    private var scopeHalfHeight = 0f
    /** 当前形状旋转角度 (Degree) */
    private var rotation = 0f
    /**
     * Centre of the scope in preview coordinates; it is also the pivot for rotation and for
     * toScopeSpace.
     */
    private var centerX = 0f
    private var centerY = 0f
    /** 范围整体矩形（含两侧手柄） */
    private val scopeRect = RectF()
    /**
     * Handle strip handlePadding wide on the left of the body, stored unrotated; rightHandleRect
     * mirrors it on the right.
     */
    private val leftHandleRect = RectF()
    private val rightHandleRect = RectF()

    // ==================== 核心逻辑 ====================

    override fun onLayoutMove(point: PointF, distanceX: Float, distanceY: Float, x: Float, y: Float) {
        // A drag needs both a body hit at touch-down and the containment re-test in onTouchEnd.
        if (mainTouched && scopeTouched) {
            // 防止初始触摸微小抖动
            val weighted = ((y - lastTouchY).let { it * it } + (x - lastTouchX).let { it * it })
            val distance = sqrt(weighted.toDouble())
            // The distance is measured from the touch-down point, so with touchRadius 72 a finger
            // 50 px away is ignored, and once it passes 72 px every later move applies.
            if (distance < touchRadius) {
                return
            }
            // Setting isUpEvent stops handleMove from re-testing scopeTouched for the rest of the
            // gesture.
            isUpEvent = true
            // The deltas are added in preview space without undoing the rotation, because the
            // centre itself is stored unrotated.
            centerX += distanceX
            centerY += distanceY
            // 完整的数据同步链条
            updateMappedRect() // 1. 更新映射后的矩形
            updateLimitRect() // 2. 更新限制区域矩形
            clampCenter() // 3. 限制中心点位置 (边缘闭合)
            updateRects() // 4. 更新所有手柄和主体矩形
            // Only onReset is fired here; the normalized mask is not sent during the drag.
            notifyListener()
        }
    }

    override fun onDetachTap(point: PointF, x: Float, y: Float) {

    }

    /**
     * Kotlin % keeps the sign, so rotation stays in (-360, 360); for example rotation 10 with
     * degrees 30 gives -20.
     */
    override fun onScroll(degrees: Float) {
        if (touchMode != TouchEffectState.None && mainTouched && scopeTouched) {
            rotation = (rotation - degrees) % 360f
            notifyListener()
        }
    }

    /**
     * 处理缩放逻辑。
     */
    override fun onScale(scaleFactor: Float) {

        // With no active mode the scale factor is ignored and the call only re-applies the
        // position and size clamps.
        if (touchMode == TouchEffectState.None) {
            // 静态应用约束后更新视图
            updateMappedRect()
            updateLimitRect()
            clampCenter()
            scopeHalfWidth = clampHalfWidth(scopeHalfWidth, handlePadding, limitRect)
            scopeHalfHeight = clampHalfHeight(limitRect, scopeHalfHeight)
            updateRects()
            return
        }
        if (!mainTouched || !scopeTouched) return
        // Locks the gesture so onTouchEnd stops re-testing containment, and marks the gesture as a
        // scale.
        isUpEvent = true
        wasScaled = true

        // Both halves get the same factor, so the width-to-height ratio is kept while the factor
        // is clamped.
        val finalScale = clampScale(scaleFactor)

        scopeHalfWidth *= finalScale
        scopeHalfHeight *= finalScale

        // 刷新包围盒
        updateRects()
        notifyListener()
    }

    /**
     * 处理旋转缩放手势。
     */
    override fun onScaleRotateMove(point: PointF, degree: Float, scaleFactor: Float, x: Float, y: Float) {
        // Unlike onScale, this path does not check touchMode or the touch flags.
        isUpEvent = true
        wasScaled = true

        // 1. 处理旋转逻辑
        val angle = GeometryUtils.angle(PointF(x, y), PointF(centerX, centerY))
        var delta = 0f
        // A zero lastAngle means the first sample after onTouchUp, so no rotation is applied yet;
        // an actual angle of exactly 0 is treated the same way.
        if (lastAngle != 0f) {
            // 累计应用当前的旋转变化量
            delta = (lastAngle - angle)
            // This handles a jump across the angle seam: lastAngle 350 and angle 5 give delta 345,
            // which becomes -(360 - 345) = -15.
            if (abs(delta) > 300f) {
                delta = -delta / abs(delta) * (360 - abs(delta))
            }
        }
        this.lastAngle = angle
        rotation = (rotation + delta) % 360f

        val newDistance = GeometryUtils.distance(x, y, centerX, centerY)

        // 2. 处理缩放逻辑
        val rawScale = if (lastDistance > 0) newDistance / lastDistance else 1.0f

        // 如果是放大操作 (scale > 1) 或者当前尺寸尚未达到最小限制，则更新距离锚点
        if (rawScale >= 1.0f || (scopeHalfWidth > minHalfWidth && scopeHalfHeight > minHalfHeight)) {
            this.lastDistance = newDistance
        }

        val finalScale = clampScale(rawScale)
        // 应用最终计算出的缩放倍率
        scopeHalfWidth *= finalScale
        scopeHalfHeight *= finalScale

        // 3. 执行包围盒重算
        updateRects()
        notifyListener()
    }

    override fun draw(canvas: Canvas) {

    }

    /**
     * isDraggable below uses the same test: no active mode and no multi-pointer gesture.
     */
    override fun isAdjustable(): Boolean {
        return touchMode == TouchEffectState.None && !multiTouch
    }

    override fun isDraggable(): Boolean {
        return touchMode == TouchEffectState.None && !multiTouch
    }

    /**
     * Initialises the view for a selection; a null selection returns before any sizes, paints or
     * bitmaps are set up.
     */
    override fun onTouchEvent(selection: SelectiveStyle?) {
        if (null == selection) {
            return
        }

        // The crop limit rect becomes the content rect, and the region size becomes the preview
        // size.
        val rect = CropMaskController.getInstance().cropLimitRect

        contentRect.set(rect)

        previewSize = CropMaskController.getInstance().applyRegionSize

        // 初始化中心点
        centerX = contentRect.centerX()
        centerY = contentRect.centerY()

        // 读取默认尺寸
        edgeMargin = appContext.resources.getDimension(R.dimen.dp_10)
        minHalfHeightBase = appContext.resources.getDimension(R.dimen.dp_21)
        scopeHalfWidth = appContext.resources.getDimension(R.dimen.dp_60)
        scopeHalfHeight = appContext.resources.getDimension(R.dimen.dp_52)
        handlePadding = appContext.resources.getDimension(R.dimen.dp_20)

        updateMappedRect() // 1. 更新映射后的矩形
        updateLimitRect() // 2. 更新限制区域矩形
        clampCenter() // 3. 限制中心点位置 (边缘闭合)
        scopeHalfWidth = clampHalfWidth(scopeHalfWidth, handlePadding, limitRect)
        scopeHalfHeight = clampHalfHeight(limitRect, scopeHalfHeight)
        updateRects() // 4. 更新所有手柄和主体矩形

        // Stroke width is selection.size times the preview width, halved on tablets; for example
        // 0.005 × 1080 gives 5.4 px, with a 16.2 px dot on a phone.
        var touchRadiusV = selection.size
        touchRadiusV *= previewSize.width

        touchRadiusV *= if (isTablet()) {
            0.5F
        } else {
            1.0f
        }

        dotRadius = touchRadiusV * 3.0F

        strokePaint.apply {
            strokeWidth = touchRadiusV
            color = colorPrimary
            strokeCap = Paint.Cap.ROUND
            setShadowLayer(8f, 0f, 0f, Color.parseColor("#30000000"))
        }

        circlePaint.apply {
            color = colorPrimary
            isAntiAlias = true
            style = Paint.Style.FILL
            setShadowLayer(12f, 0f, 0f, Color.parseColor("#30000000"))
        }

        // Icon size is a fifteenth of the preview width, for example 72 px at 1080 px, halved on
        // tablets. It also becomes touchRadius.
        val maxLength = if (isTablet()) {
            previewSize.width / 15.0F * 0.5F
        } else {
            previewSize.width / 15.0F
        }

        val buttonArrow = ImageUtils.decodeResourceSafely(
            appContext.getResources(),
            R.drawable.icon_scope_single_arrow
        )

        val singleArrow = ImageUtils.scaleToMaxSide(buttonArrow, maxLength)

        val buttonArrowSingle = ImageUtils.decodeResourceSafely(
            appContext.getResources(),
            R.drawable.icon_scope_arrow
        )

        val arrowSingle = ImageUtils.scaleToMaxSide(buttonArrowSingle, maxLength)

        // One arrow icon is rotated into the four edge buttons, and the second icon becomes the
        // scale button.
        adjustButtonTop = singleArrow.rotate(0f, false)
        adjustButtonBottom = singleArrow.rotate(180f, false)
        adjustButtonLeft = singleArrow.rotate(270f, false)
        adjustButtonRight = singleArrow.rotate(90f, true)
        adjustButtonScale = arrowSingle.rotate(maxAngle, true)

        // The drag jitter threshold uses this full length, while handle hit tests use half of it.
        touchRadius = maxLength

        // The decoded sources are recycled once the scaled and rotated buttons have been derived
        // from them.
        buttonArrow.recycleSafely()
        buttonArrowSingle.recycleSafely()

        touchMode = TouchEffectState.None
        // Registers for onRegionChanged, onChanged and onRegionSelected callbacks; onRelease
        // removes it.
        ItemObserverHub.Holder.instance.addListener(this)
    }

    /**
     * The test uses scopeRect, which includes both handles, and the point is first un-rotated. As
     * soon as mainTouched and scopeTouched are both true, isUpEvent stays true for the gesture.
     */
    override fun onTouchEnd(point: PointF, x: Float, y: Float) {
        if (!isUpEvent) {
            val localPoint = toScopeSpace(x, y)
            // Until isUpEvent is set, each move re-tests whether the finger is still inside the
            // scope.
            scopeTouched = scopeRect.contains(localPoint.x, localPoint.y)
            isUpEvent = mainTouched && scopeTouched
        }
    }

    /**
     * Clears the touch flags but keeps lastAngle and lastDistance, so those anchors survive until
     * onTouchUp.
     */
    override fun onPointerCountChanged(pointerIndex: Int) {
        mainTouched = false
        scopeTouched = false
        touchMode = TouchEffectState.None
        isUpEvent = false
        wasScaled = false
        multiTouch = true
        lastTouchX = 0f
        lastTouchY = 0f
    }

    /**
     * Full reset, including the rotate and scale anchors and the shared gesture tracking in
     * ContainerMatrixState.
     */
    override fun onTouchUp(x: Float, y: Float) {
        mainTouched = false
        scopeTouched = false
        touchMode = TouchEffectState.None
        wasScaled = false
        isUpEvent = false
        multiTouch = false
        lastTouchX = 0f
        lastTouchY = 0f
        lastAngle = 0f
        lastDistance = 0f
        ContainerMatrixState.resetGestureTracking()
    }

    /**
     * Fires onReset only; onMatrixChange is sent through notifyMaskChange.
     */
    private fun notifyListener() {
        listener?.get()?.onReset()
    }

    override fun onEnabledChange(enabled: Boolean) {
        if (this.enabled != enabled) this.enabled = enabled
    }

    /**
     * Rotates by -rotation about the centre so the unrotated rects can be hit-tested. With
     * rotation 90 and centre (100,100), the point (100,150) maps to (150,100).
     */
    private fun toScopeSpace(x: Float, y: Float): PointF {
        val points = floatArrayOf(x, y)
        val matrix = Matrix().apply {
            setRotate(-rotation, centerX, centerY)
        }
        matrix.mapPoints(points)
        return PointF(points[0], points[1])
    }

    /**
     * mapRect stores the axis-aligned bounds of the transformed contentRect.
     */
    private fun updateMappedRect() {
        ContainerMatrixState.globalMatrix.mapRect(mappedRect, contentRect)
    }

    /**
     * Preview bounds are (0, 0, width, height) of previewSize.
     */
    private fun updateLimitRect() {
        val previewBounds = RectF(0.0F, 0.0F, previewSize.width.toFloat(), previewSize.height.toFloat())
        limitRect.setIntersect(previewBounds, mappedRect)
    }

    /**
     * 将中心点限制在可用区域内。
     */
    private fun clampCenter() {
        // Clamps each axis on its own: with limit (0,0,500,800), a centre at (-20,900) becomes
        // (0,800).
        if (!limitRect.contains(centerX, centerY)) {
            if (limitRect.left > centerX) {
                centerX = limitRect.left
            } else if (limitRect.right < centerX) {
                centerX = limitRect.right
            }
            if (limitRect.top > centerY) {
                centerY = limitRect.top
            } else if (limitRect.bottom < centerY) {
                centerY = limitRect.bottom
            }
        }
    }

    /**
     * 根据中心点与半宽/半高重算两侧手柄及整体矩形。
     */
    private fun updateRects() {
        // All three rects are unrotated. With centre x 200, half width 60 and padding 20, the left
        // handle spans 120–140, the right 260–280 and scopeRect 120–280.
        leftHandleRect.set(
            centerX - scopeHalfWidth - handlePadding,
            centerY - scopeHalfHeight,
            centerX - scopeHalfWidth,
            centerY + scopeHalfHeight
        )
        rightHandleRect.set(
            centerX + scopeHalfWidth,
            centerY - scopeHalfHeight,
            centerX + scopeHalfWidth + handlePadding,
            centerY + scopeHalfHeight
        )
        scopeRect.set(leftHandleRect.left, leftHandleRect.top, rightHandleRect.right, rightHandleRect.bottom)
    }

    /**
     * 绘制中线、两侧弧线、中心点及各调整按钮。
     */
    fun drawScope(canvas: Canvas, x: Float, y: Float, halfHeight: Float, leftRect: RectF, rightRect: RectF) {
        // Every coordinate comes from the parameters, not from the fields, and no rotation is
        // applied here.
        val top = y - halfHeight
        val bottom = y + halfHeight
        val paint = strokePaint
        canvas.drawLine(x, top, x, bottom, paint)
        // The bulge of each side curve is a tenth of the left handle's width; for a 20 px handle
        // it is 2 px.
        val offset = leftRect.width() / 10.0F
        scopePath.reset()
        // The curve runs from the left handle's top-left to its bottom-left corner, with both
        // control points just right of the handle centre.
        scopePath.moveTo(leftRect.left, leftRect.top)
        val controlTop = y - offset
        val controlBottom = y + offset
        scopePath.cubicTo(
            leftRect.centerX() + offset, controlTop,
            leftRect.centerX() + offset, controlBottom,
            leftRect.left, leftRect.bottom
        )
        canvas.drawPath(scopePath, paint)
        scopePath.reset()
        // This mirrors the left curve on the right handle's outer edge.
        scopePath.moveTo(rightRect.right, rightRect.top)
        scopePath.cubicTo(
            rightRect.centerX() - offset, controlTop,
            rightRect.centerX() - offset, controlBottom,
            rightRect.right, rightRect.bottom
        )
        canvas.drawPath(scopePath, paint)
        canvas.drawCircle(x, y, dotRadius, circlePaint)
        // Centred on the right handle's bottom-right corner, which is the point onTouchDown tests
        // for ScopeScale.
        canvas.drawBitmap(
            adjustButtonScale,
            rightRect.right - adjustButtonScale.width / 2.0F,
            rightRect.bottom - adjustButtonScale.height / 2.0F,
            circlePaint
        )
        canvas.drawBitmap(
            adjustButtonTop,
            x - adjustButtonTop.width / 2.0F,
            top - adjustButtonTop.width / 2.0F,
            circlePaint
        )
        canvas.drawBitmap(
            adjustButtonBottom,
            x - adjustButtonBottom.width / 2.0F,
            bottom - adjustButtonBottom.width / 2.0F,
            circlePaint
        )
        canvas.drawBitmap(
            adjustButtonLeft,
            leftRect.centerX() - adjustButtonLeft.width / 2.0F,
            y - adjustButtonLeft.width / 2.0F,
            circlePaint
        )
        canvas.drawBitmap(
            adjustButtonRight,
            rightRect.centerX() - adjustButtonRight.width / 2.0F,
            y - adjustButtonRight.width / 2.0F,
            circlePaint
        )
    }

    /**
     * Re-clamps after a crop cancel, then sends both the normalized mask and onReset.
     */
    override fun onCropCancel() {
        updateMappedRect()
        updateLimitRect()
        clampCenter()

        scopeHalfWidth = clampHalfWidth(scopeHalfWidth, handlePadding, limitRect)
        scopeHalfHeight = clampHalfHeight(limitRect, scopeHalfHeight)
        updateRects()
        notifyMaskChange(scopeRect)
        notifyListener()
    }

    /**
     * 将视图坐标系的矩形转换为特定坐标系（如图片原始坐标或比例坐标）。
     */
    private fun notifyMaskChange(currentRect: RectF) {
        // 左上角映射
        val topLeft = mapToPreview(
            currentRect.left, currentRect.top,
            contentRect, ContainerMatrixState.invertMatrix
        )
        // 右下角映射
        val bottomRight = mapToPreview(
            currentRect.right, currentRect.bottom,
            contentRect, ContainerMatrixState.invertMatrix
        )

        // 相对比例计算逻辑 [0,1]
        val maskRect = RectF(
            topLeft.x / contentRect.width(),
            topLeft.y / contentRect.height(),
            (bottomRight.x - topLeft.x) / contentRect.width(),
            (bottomRight.y - topLeft.y) / contentRect.height()
        )

        // The listener receives radians; rotation is stored in degrees.
        val rotate = Math.toRadians(rotation.toDouble()).toFloat()

        // The centre is mapped back through the inverse matrix like the corners, then divided by
        // the content size.
        val centerPoint = mapToPreview(
            centerX, centerY,
            contentRect, ContainerMatrixState.invertMatrix
        )

        // 对切割中心点做归一化 (0.0 ~ 1.0)
        val normalizedCenterPoint = PointF(
            centerPoint.x / contentRect.width(),
            centerPoint.y / contentRect.height()
        )

        // The mask carries fractions of contentRect in left, top, width, height order. With a
        // 1000×500 content rect and mapped corners (100,50) and (400,250), it is (0.1, 0.1, 0.3,
        // 0.4).
        listener?.get()?.onMatrixChange(rotate, normalizedCenterPoint, maskRect)
    }

    /**
     * 恢复预览区域及已保存的范围矩形。
     */
    override fun onRegionChanged(previewRect: RectF, previewContainer: IntSize, containerItem: Scene) {
        // previewSize is changed in place rather than replaced.
        previewSize.width = previewContainer.width
        previewSize.height = previewContainer.height

        contentRect.set(previewRect)

        updateMappedRect()
        updateLimitRect()

        // 读取已保存的范围参数
        val bodyIconProperty = containerItem.firstLayer.bodyIconProperty
        // Only adjust type 5 restores a saved scope; any other type keeps the current one.
        when (bodyIconProperty.adjustType) {
            5 -> {
                // 从 Rad 转换为 Degree 加载旋转状态
                rotation = Math.toDegrees(bodyIconProperty.waistIconProperty.rotation.toDouble()).toFloat()
                val rect = bodyIconProperty.waistIconProperty.scopeRect
                Logger2.log("GLSolleLiaWaist", "${"restoreAdjustScopeRect"}: adjustScopeParams=$rect")
                // The saved rect stores width and height in right and bottom, so the far corner is
                // left+right, top+bottom. The saved (0.2,0.3,0.4,0.2) gives corners (0.2,0.3) and
                // (0.6,0.5).
                val ltp = toPreviewPoint(previewRect, PointF(rect.left, rect.top))
                val rbp = toPreviewPoint(previewRect, PointF(rect.left + rect.right, rect.top + rect.bottom))
                val restorePreviewMaskRect = RectF(ltp.x, ltp.y, rbp.x, rbp.y)
                Logger2.log("GLSolleLiaWaist", "restoreAdjustScopeRect: restore scopeRect=$restorePreviewMaskRect")
                scopeRect.set(restorePreviewMaskRect)
                centerX = scopeRect.centerX()
                centerY = scopeRect.centerY()
                // The handle width is removed because scopeRect includes both handles;
                // handlePadding is still 0 if onTouchEvent has not run.
                scopeHalfWidth = scopeRect.width() / 2f - handlePadding
                scopeHalfHeight = scopeRect.height() / 2f
            }
            else -> {}
        }

        // Here the restored half sizes are not passed through clampHalfWidth or clampHalfHeight;
        // only the centre is clamped.
        clampCenter()
        updateRects()

        notifyMaskChange(scopeRect)
        notifyListener()
    }

    /**
     * 响应图层属性变化。
     */
    override fun onChanged(item: Transform2D?) {
        // A null item is ignored; sizes are not re-clamped and nothing is reported.
        if (item != null) {
            updateMappedRect()
            updateLimitRect()
            clampCenter()
            updateRects()
        }
    }

    /**
     * 处理画布尺寸或变换变化后的回调。
     */
    override fun onRegionSelected(geomRect: RectF, imageChanged: Boolean) {
        // 1. 更新全局绘制区域信息
        contentRect.set(geomRect)
        // Same chain as onCropCancel, but only the mask is sent, not onReset.
        updateMappedRect()
        updateLimitRect()
        clampCenter()
        scopeHalfWidth = clampHalfWidth(scopeHalfWidth, handlePadding, limitRect)
        scopeHalfHeight = clampHalfHeight(limitRect, scopeHalfHeight)
        updateRects()
        notifyMaskChange(scopeRect)
    }

    /**
     * Every caller passes limitRect. As a side effect it sets minHalfWidth and maxHalfWidth. With
     * edgeMargin 10 and padding 20: a rect 400 wide gives max 300 and min 10; 50 wide forces 25
     * with max 37.5; 16 wide forces 8 with min and max both 8.
     */
    private fun clampHalfWidth(targetHalfWidth: Float, handlePadding: Float, mappedRect: RectF): Float {
        var targetWidth = targetHalfWidth
        val imageRealHalfWidth = mappedRect.width() / 2

        // When the available half width is below edgeMargin plus padding, the request is replaced
        // by that half width.
        if (imageRealHalfWidth < edgeMargin || imageRealHalfWidth < edgeMargin + handlePadding) {
            targetWidth = imageRealHalfWidth
        }

        when {
            imageRealHalfWidth < edgeMargin -> {
                maxHalfWidth = imageRealHalfWidth
                minHalfWidth = imageRealHalfWidth
            }

            imageRealHalfWidth < handlePadding + edgeMargin -> {
                maxHalfWidth = imageRealHalfWidth * maxScaleRatio
                minHalfWidth = edgeMargin
            }

            else -> {
                maxHalfWidth = imageRealHalfWidth * maxScaleRatio
                minHalfWidth = edgeMargin
            }
        }

        // The lower bound is min(min, max) so the range is never empty, because coerceIn throws on
        // an empty range.
        val constraintHalfWidth = targetWidth.coerceIn(min(minHalfWidth, maxHalfWidth), maxHalfWidth);

        Logger2.log(
            "GLSolleLiaWaist",
            "Horizontal: physical=$imageRealHalfWidth, target=$constraintHalfWidth, min=${minHalfWidth}, max=${maxHalfWidth}"
        )

        return constraintHalfWidth
    }

    /**
     * Argument order is rect first here. With minHalfHeightBase 21: a rect 30 tall forces 15 with
     * max 22.5 and min 15; 600 tall gives max 450 and min 21.
     */
    private fun clampHalfHeight(mappedRect: RectF, targetHalfHeight: Float): Float {

        var targetHeight = targetHalfHeight

        val imageRealHalfHeight = mappedRect.height() / 2
        if (imageRealHalfHeight < minHalfHeightBase) {
            targetHeight = imageRealHalfHeight
        }
        when {
            imageRealHalfHeight < minHalfHeightBase -> {
                maxHalfHeight = imageRealHalfHeight * maxScaleRatio
                minHalfHeight = imageRealHalfHeight
            }

            else -> {
                maxHalfHeight = imageRealHalfHeight * maxScaleRatio
                minHalfHeight = minHalfHeightBase
            }
        }

        val constraintHalfHeight = targetHeight.coerceIn(min(minHalfHeight, maxHalfHeight), maxHalfHeight);

        Logger2.log(
            "GLSolleLiaWaist",
            "Vertical: physical=$imageRealHalfHeight, target=$constraintHalfHeight, min=${minHalfHeight}, max=${maxHalfHeight}"
        )

        return constraintHalfHeight
    }

    /**
     * Width includes handlePadding against the maximum but not against the minimum. With half
     * width 100, padding 20, max 150 and raw 1.5, the width result becomes (150-20)/100 = 1.3.
     */
    private fun clampScale(rawScale: Float): Float {
        var finalScale = rawScale
        val potentialHalfWidth = scopeHalfWidth * finalScale
        if (potentialHalfWidth + handlePadding > maxHalfWidth) {
            finalScale = (maxHalfWidth - handlePadding) / scopeHalfWidth
        } else if (potentialHalfWidth < minHalfWidth) {
            finalScale = minHalfWidth / scopeHalfWidth
        }

        // 3. 应用高度上、下限反算
        val potentialHalfHeight = scopeHalfHeight * rawScale
        if (potentialHalfHeight > maxHalfHeight) {
            val maxAllowedScale = maxHalfHeight / scopeHalfHeight
            if (finalScale > maxAllowedScale) finalScale = maxAllowedScale
        } else if (potentialHalfHeight < minHalfHeight) {
            val minAllowedScale = minHalfHeight / scopeHalfHeight
            if (finalScale < minAllowedScale) finalScale = minAllowedScale
        }
        return finalScale
    }

    /**
     * 拖动单边手柄时更新宽度或高度。
     */
    override fun onDetachMove(point: PointF, dx: Float, dy: Float, x: Float, y: Float) {
        // 将位移转换到范围的旋转坐标系
        val points = floatArrayOf(dx, dy)
        // Rotates the finger delta by -rotation with no pivot, turning screen motion into the
        // scope's own axes.
        val matrix = Matrix()
        matrix.setRotate(-rotation)
        matrix.mapPoints(points)
        val localDelta = PointF(points[0], points[1])
        val localX = localDelta.x
        val localY = localDelta.y
        // renderConfig holds the direction and reversed flags written by hitTestHandle at
        // touch-down.
        val state = renderConfig
        if (state.direction == 0) {
            // The centre is fixed, so one handle widens both sides. For the left (reversed)
            // handle, localX -12 adds 12 to the half width; for the right handle, +12 does.
            var delta = abs(localX)
            if (state.reversedX) {
                if (localX > 0.0F) {
                    delta = -delta
                }
            } else {
                if (!(localX > 0.0F)) {
                    delta = -delta
                }
            }
            val newHalfWidth = scopeHalfWidth + delta
            // 执行左右边界的 Clamp 逻辑
            scopeHalfWidth = if (newHalfWidth > maxHalfWidth) {
                maxHalfWidth
            } else if (newHalfWidth < minHalfWidth) {
                minHalfWidth
            } else {
                newHalfWidth
            }
        } else {
            // For the top handle (reversedY), moving up with a negative localY grows the half
            // height.
            var delta = abs(localY)
            if (state.reversedY) {
                if (localY > 0.0F) {
                    delta = -delta
                }
            } else {
                if (!(localY > 0.0F)) {
                    delta = -delta
                }
            }
            val newHalfHeight = scopeHalfHeight + delta
            // 执行上下边界的 Clamp 逻辑
            scopeHalfHeight = if (newHalfHeight > maxHalfHeight) {
                maxHalfHeight
            } else if (newHalfHeight < minHalfHeight) {
                minHalfHeight
            } else {
                newHalfHeight
            }
        }

        updateRects()
        notifyListener()
    }

    /**
     * 释放资源及回收 Bitmap。
     */
    override fun onRelease() {
        // The bitmaps are lateinit, so this expects onTouchEvent to have run.
        super.release()
        listener?.clear()

        ImageUtils.recycleBitmap(adjustButtonTop)
        ImageUtils.recycleBitmap(adjustButtonBottom)
        ImageUtils.recycleBitmap(adjustButtonLeft)
        ImageUtils.recycleBitmap(adjustButtonRight)
        ImageUtils.recycleBitmap(adjustButtonScale)

        // 2. 从事件中心分发器中移除自己，防止多次重复回调
        ItemObserverHub.Holder.instance.removeListener(this)

        // Clears the selection on the container item that ContainerManager holds for the
        // application context.
        val context = AppApplication.mContext
        val ci = ContainerManager.getInstance(context).containerItem
        ci.setSelection(null)
    }

    /**
     * 核心坐标映射逻辑：将屏幕触摸点转换到裁剪局部空间
     */
    override fun onTouchDown(point: PointF, x: Float, y: Float) {
        // Priority order: the scale button first, then the four edge handles, then the body.
        val localPoint = toScopeSpace(x, y)
        val localX = localPoint.x
        val localY = localPoint.y

        // Even for the scale button, a hit writes index 0's direction and reversed flags into
        // renderConfig.
        val handle = arrayOf(
            PointF(rightHandleRect.right, rightHandleRect.bottom)
        )

        touchMode = if (hitTestHandle(localX, localY, handle, touchRadius / 2F, renderConfig)) {
            TouchEffectState.ScopeScale
        } else {
            // Order matters because hitTestHandle maps index to handle: 0 top, 1 bottom, 2 left, 3
            // right. The side points sit a quarter of a handle width inside each handle's centre,
            // towards the body.
            val handles = arrayOf(
                PointF(centerX, centerY - scopeHalfHeight),
                PointF(centerX, centerY + scopeHalfHeight),
                PointF(leftHandleRect.width() / 4f + leftHandleRect.centerX(), centerY),
                PointF(rightHandleRect.centerX() - (rightHandleRect.width() / 4f), centerY)
            )
            if (hitTestHandle(localX, localY, handles, touchRadius / 2F, renderConfig)) {
                TouchEffectState.ScopeSingle
            } else {
                // --- 判定是否点击了主体 ---
                if (scopeRect.contains(localX, localY)) {
                    mainTouched = true
                    TouchEffectState.Main
                } else {
                    TouchEffectState.None
                }
            }
        }
        // 重置变换基准点
        isUpEvent = false
        // Recorded so onLayoutMove can ignore small moves near the start point.
        lastTouchX = x
        lastTouchY = y
    }

    companion object {

        /**
         * Returns at the first point within the radius, so with overlapping handles the earliest
         * index wins.
         */
        fun hitTestHandle(
            x: Float,
            y: Float,
            points: Array<PointF>,
            radius: Float,
            props: AdjustState
        ): Boolean {

            // 开始循环判定距离
            for (point in points) {
                val px = point.x
                val py = point.y

                // 计算欧几里得距离
                val sqrd = (py - y).let { it * it } + (px - x).let { it * it }
                val distance = sqrt(sqrd)

                if (distance <= radius) {
                    // 如果命中，直接更新 props 对象并返回 true
                    when (points.indexOf(point)) {
                        0 -> {
                            props.direction = 1
                            props.reversedY = true
                        }

                        1 -> {
                            props.direction = 1
                            props.reversedY = false
                        }

                        2 -> {
                            props.direction = 0
                            props.reversedX = true
                        }

                        3 -> {
                            props.direction = 0
                            props.reversedX = false
                        }
                    }
                    return true
                }
            }

            // 如果循环结束仍未命中，返回 false
            return false
        }

        /**
         * The rect is mapped to its bounding box and the point is interpolated inside it. Inputs
         * are pinned to [0,1]: box (100,200,500,1000) with (0.25,0.5) gives (200,600).
         */
        fun toPreviewPoint(rect: RectF, normalized: PointF): PointF {
            val previewRect = RectF()
            val bodyIconMatrix = ContainerMatrixState.globalMatrix
            // 将归一化坐标转换为当前预览容器的坐标系
            bodyIconMatrix.mapRect(previewRect, rect)
            val nx = normalized.x.coerceIn(0f, 1f)
            val ny = normalized.y.coerceIn(0f, 1f)
            return PointF(
                previewRect.left + (previewRect.right - previewRect.left) * nx,
                previewRect.top + (previewRect.bottom - previewRect.top) * ny
            )
        }
    }
}
