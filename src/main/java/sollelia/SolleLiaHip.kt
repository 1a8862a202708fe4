/*
 * Tracks a rotatable rectangular scope as a center, a half width (scopeRadius), a half height and
 * a rotation, with a thin handle rect at each side. onTouchEvent sets up geometry, paints and the
 * handle bitmap and registers for container changes. onTouchDown picks a mode by hit-testing the
 * un-rotated touch point, and the move, scale and scroll callbacks then change center, size or
 * rotation. After any change, updateHandleSizes must run before updateHandleRects, because the
 * rects read handleOffset. notifyAdjustChanged reports the scope as fractions of the preview rect,
 * and onRegionChanged restores it from the same form.
 */
package sollelia

import com.alnolix.midaza.utils.PortraitRecognizeLambda
import sollelia.BaseView.Companion as AppUtils
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import app.body.HipProperty
import app.callback.CropListener
import app.callback.TransformListener
import app.container.ContainerMatrixState
import app.editor.TouchUtils
import app.geom.IntSize
import app.image.ImageUtils
import app.model2.Scene
import app.model2.Transform2D
import com.alnolix.midaza.AppApplication
import geometry.GeometryUtils
import interpolation.Interpolation
import layout.CropRegionTracker
import layout.ItemObserverHub
import logging.Logger2
import androidx.core.math.MathUtils
import midaza.bodyeditor.faceapp.R
import selective.SelectiveStyle
import java.lang.ref.WeakReference
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Touch handler for the rectangular hip adjustment scope.
 */
class SolleLiaHip : BaseTouchHandler(), ItemObserverHub.Callback, CropListener {

    // Scope geometry and touch state.
    var scopeParams: PortraitRecognizeLambda? = null
    /**
     * Half the scope's width in view pixels, so the span compared with minScope and maxScope is 2
     * * scopeRadius.
     */
    var scopeRadius = 0f
    var scopeHalfHeight = 0f
    var scopeHeight = 0f
    /**
     * Width of each side handle rect, set to handleInsetRatio * scopeRadius.
     */
    var handleOffset = 0f
    /**
     * Degrees; each update applies % 360, keeping it within (-360, 360).
     */
    var rotation = 0f
    /**
     * Distance from the center at the last reference touch; 0 means none, which makes the next
     * scale factor 1.
     */
    var startScale = 0f
    /**
     * 0 means no earlier sample, so the first rotate move adds no angle.
     */
    var lastAngle = 0f
    /**
     * mainTouched is set when a touch goes down inside the scope and scopeTouched when it ends
     * there; onScroll and onScale act only when both are true.
     */
    var mainTouched = false
    var scopeTouched = false
    /**
     * Set when the pointer count changes and cleared on touch up; while set, isDraggable and
     * isAdjustable return false.
     */
    var interactionLocked = false
    var downX = 0f
    var downY = 0f
    /**
     * Allowed span range for 2 * scopeRadius, recomputed by clampScope from the clip bounds.
     */
    var minScope = 0f
    var maxScope = 0f
    var minSize = 0f
    var centerX = 0f
    var centerY = 0f
    var handleSize = 0f
    /**
     * Half the width of the rotated arrow bitmap; it serves as the handle hit radius and as the
     * drag start threshold.
     */
    var handleRadius = 0f
    lateinit var adjustBitmap: Bitmap
    var listenerRef: WeakReference<TransformListener>? = null
    var containerSize = IntSize(0, 0)
    /**
     * previewRect is in view coordinates, mappedPreviewRect is that rect mapped by the container
     * matrix, and clipRect is the mapped rect intersected with the container, which bounds the
     * center.
     */
    val previewRect = RectF()
    val mappedPreviewRect = RectF()
    val clipRect = RectF()
    /**
     * maxScope is the bounds' smaller side times this ratio.
     */
    val scaleRatio = 1.6f
    val arrowRotation = 45F
    /**
     * The half height follows as scopeRadius * handleRatio whenever the size is reset or clamped.
     */
    val handleRatio = 0.55f
    val buttonSizeRatio = 0.62f
    val handleInsetRatio = 0.25f

    /**
     * Union of both handle rects, which is the whole un-rotated scope; it is used for hit tests
     * and reporting.
     */
    val maskRect = RectF()
    val leftHandleRect = RectF()
    val rightHandleRect = RectF()
    val fillPaint = Paint()
    val maskPath = Path()

    var enabled = true

    /**
     * Other handlers may drag or adjust only while no scope gesture is active and the touch is not
     * locked by a pointer-count change.
     */
    override fun isDraggable(): Boolean {
        return mode == TouchEffectState.None && !interactionLocked
    }

    override fun isAdjustable(): Boolean {
        return mode == TouchEffectState.None && !interactionLocked
    }

    override fun onDetachTap(startPoint: PointF, currentX: Float, currentY: Float) {

    }

    override fun onDetachMove(startPoint: PointF, deltaX: Float, deltaY: Float, currentX: Float, currentY: Float) {

    }

    /**
     * Rotates by the change in angle of the touch around the center and scales by the ratio of its
     * distance to startScale.
     */
    override fun onScaleRotateMove(startPoint: PointF, deltaX: Float, deltaY: Float, currentX: Float, currentY: Float) {
        isUpEvent = true
        wasScaled = true
        val newAngle = GeometryUtils.angleOf(PointF(currentX, currentY), PointF(centerX.toFloat(), centerY.toFloat()))
        var angleDelta = if (lastAngle == 0.0f) 0.0f else lastAngle - newAngle
        // Repairs the jump across the 0/360 seam: with last 350 and new 10 the delta is 340, which
        // becomes -20.
        if (abs(angleDelta) > 300f) {
            angleDelta = (angleDelta / abs(angleDelta)) * -1 * (360 - abs(angleDelta))
        }
        lastAngle = newAngle
        rotation = (rotation + angleDelta) % 360f
        val distance = GeometryUtils.distance(currentX, currentY, centerX.toFloat(), centerY.toFloat())
        var scaleFactor = if (startScale > 0.0f) {
            distance / startScale
        } else 1.0f
        val radius = scopeRadius
        val minSpan = minScope
        val maxSpan = maxScope
        // startScale is rebased to the current distance while shrinking, or while growing below
        // maxSpan, so the factor is per step. When growing at max it is not rebased.
        if (scaleFactor < 1.0f || scaleFactor >= 1.0f && radius * 2f < maxSpan) {
            startScale = distance
        }
        // Example: radius 100 and factor 1.1 give nextSpan 220; with maxSpan 210 the factor
        // becomes 1.05 and the radius 105.
        val nextSpan = radius * 2f * scaleFactor
        if (nextSpan > maxSpan) {
            scaleFactor = maxSpan / (radius * 2f)
        } else if (nextSpan < minSpan) {
            scaleFactor = minSpan / (radius * 2f)
        }
        scopeRadius = radius * scaleFactor
        // The half height gets the same factor, keeping the width-to-height ratio.
        scopeHalfHeight *= scaleFactor
        updateHandleSizes()
        updateHandleRects()
        notifyListener()
    }

    override fun onLayoutMove(
        startPoint: PointF,
        deltaX: Float,
        deltaY: Float,
        currentX: Float,
        currentY: Float
    ) {
        // With both flags set, the gesture belongs to onScale and onScroll, so the scope is not
        // moved.
        if (mainTouched && scopeTouched) {
            return
        }
        val offsetX = currentX - downX
        val offsetY = currentY - downY
        // Movement starts only once the pointer is handleRadius from the down point: radius 20 and
        // offset (12, 15) give 369 < 400, which is ignored.
        if (abs(offsetX) * abs(offsetX) + abs(offsetY) * abs(offsetY) < abs(handleRadius) * abs(
                handleRadius
            )
        ) {
            return
        }
        // Adds the frame delta, not the total offset, so the scope does not jump by the threshold
        // distance when dragging starts.
        centerX += deltaX
        centerY += deltaY
        updateMappedRect()
        clampCenter()
        updateHandleSizes()
        updateHandleRects()
        wasScaled = true
        notifyListener()
    }

    /**
     * Must run before updateClipRect, which reads mappedPreviewRect.
     */
    fun updateMappedRect() {
        val previewRect = ContainerMatrixState.previewRect
        ContainerMatrixState.rectMatrix.mapRect(mappedPreviewRect, this.previewRect)
    }

    /**
     * If the two rects do not overlap, setIntersect leaves clipRect unchanged.
     */
    fun updateClipRect() {
        val sourceRect = RectF(
            0.0f,
            0.0f,
            containerSize.width.toFloat(),
            containerSize.height.toFloat()
        )
        clipRect.setIntersect(sourceRect, mappedPreviewRect)
    }

    /**
     * Derives minScope and maxScope from the bounds, then clamps scopeRadius and the half height
     * into them.
     */
    fun clampScope(bounds: RectF, isTouchUp: Boolean) {
        val width = bounds.width()
        val height = bounds.height()
        val baseSpan = min(width, height)
        // Wide or square bounds: the radius is clamped to the span range, and the height is then
        // shrunk to fit. Example: 400x100 bounds with minSize 50 give minScope 50 and maxScope
        // 160; radius 100 becomes 80 with half height 44, which fits under 50.
        if (width >= height) {
            minScope = min(width, minSize)
            maxScope = max(baseSpan * scaleRatio, minScope)
            scopeRadius = MathUtils.clamp(scopeRadius, minScope / 2.0f, maxScope / 2.0f)
            scopeHalfHeight = (scopeRadius * handleRatio)
            if (scopeHalfHeight > height / 2.0f) {
                // Picks the radius whose half height exactly fills the bounds, unless that radius
                // falls below the minimum, in which case the minimum is used and the height may
                // still overflow.
                val newRadius = (height / 2.0f) / handleRatio
                if (newRadius >= minScope / 2) {
                    scopeRadius = newRadius
                    scopeHalfHeight = (height / 2.0f)
                }  else{
                    scopeRadius = minScope / 2
                    scopeHalfHeight = (scopeRadius * handleRatio)
                }
            }
            return
        }
        // Tall bounds: width is the base span. A width below minSize collapses the range to a
        // single value.
        minScope = min(baseSpan, minSize)
        maxScope = max(baseSpan * scaleRatio, minScope)
        if (baseSpan < minSize) {
            maxScope = minScope
        }
        val halfMin = minScope / 2.0f
        val halfMax = maxScope / 2.0f
        if (scopeRadius < halfMin) {
            scopeRadius = halfMin
            scopeHalfHeight = (halfMin * handleRatio)
            return
        }
        if (scopeRadius > halfMax) {
            scopeRadius = halfMax
            scopeHalfHeight = (halfMax * handleRatio)
            return
        }
        // Only on touch up, the radius is further capped at half the bounds' width. When the
        // radius is in range, the half height is left unchanged.
        if (isTouchUp && scopeRadius > baseSpan / 2) {
            scopeRadius = baseSpan / 2
            scopeHalfHeight = (scopeRadius * handleRatio)
        }
    }

    fun clampCenter() {
        centerX = MathUtils.clamp(centerX, clipRect.left, clipRect.right)
        centerY = MathUtils.clamp(centerY, clipRect.top, clipRect.bottom)
    }

    /**
     * Undoes the scope rotation about its center, so hit tests can use the axis-aligned handle and
     * mask rects.
     */
    fun rotatePoint(x: Float, y: Float): PointF {
        val points = floatArrayOf(x, y)
        val matrix = Matrix()
        matrix.setRotate(-rotation, centerX.toFloat(), centerY.toFloat())
        matrix.mapPoints(points)
        return PointF(points[0], points[1])
    }

    /** Reports to [listener] (held weakly) from now on; the scope is drawn on the container by MaskArrowRenderer. */
    fun setListener(listener: TransformListener) {
        listenerRef = WeakReference(listener)
        BaseView.containerItem3.setSelection(MaskArrowRenderer(this))
        notifyAdjustChanged(maskRect)
    }

    /**
     * Sends only onReset, and does nothing once the weakly held listener is gone.
     */
    fun notifyListener() {
        val listener = listenerRef?.get() ?: return
        listener.onReset()
    }

    /**
     * Maps both corners and the center through the inverse matrix into preview coordinates, then
     * divides by the preview size.
     */
    fun notifyAdjustChanged(rect: RectF) {
        val offsetX = rect.left
        val offsetY = rect.top
        val rectMatrix = ContainerMatrixState.invertMatrix
        val topLeft = TouchUtils.mapToPreview(offsetX, offsetY, previewRect, rectMatrix)
        val bottomRight = TouchUtils.mapToPreview(rect.right, rect.bottom, previewRect, rectMatrix)
        // The rect carries left, top, width and height as fractions, not right and bottom: preview
        // width 1000 with x from 250 to 750 gives left 0.25 and right 0.5.
        val normalizedRect = RectF(
            topLeft.x / previewRect.width(),
            topLeft.y / previewRect.height(),
            (bottomRight.x - topLeft.x) / previewRect.width(),
            (bottomRight.y - topLeft.y) / previewRect.height()
        )
        val angleRadians = Math.toRadians(rotation.toDouble()).toFloat()
        val center = TouchUtils.mapToPreview(centerX, centerY, previewRect, rectMatrix)
        val normalizedCenter = PointF(
            center.x / previewRect.width(),
            center.y / previewRect.height()
        )
        listenerRef?.get()?.onMatrixChange(angleRadians, normalizedCenter, normalizedRect)
    }

    /**
     * Example: radius 100 gives handleOffset 25 and handleSize 62.
     */
    fun updateHandleSizes() {
        handleOffset = handleInsetRatio * scopeRadius
        scopeHeight = 2 * scopeHalfHeight
        handleSize = buttonSizeRatio * scopeRadius
    }

    /**
     * The rects are un-rotated and span the full scope height; the left one runs from centerX -
     * scopeRadius to that edge plus handleOffset.
     */
    fun updateHandleRects() {
        leftHandleRect.set(
            centerX - scopeRadius,
            centerY - scopeHalfHeight,
            centerX - scopeRadius + handleOffset,
            centerY + scopeHalfHeight
        )
        rightHandleRect.set(
            centerX + scopeRadius - handleOffset,
            centerY - scopeHalfHeight,
            centerX + scopeRadius,
            centerY + scopeHalfHeight
        )
        maskRect.set(
            leftHandleRect.left,
            leftHandleRect.top,
            rightHandleRect.right,
            rightHandleRect.bottom
        )
    }

    override fun onEnabledChange(value: Boolean) {
        if (enabled != value) {
            enabled = value
        }
    }

    /**
     * Recomputes the clip from the current matrix and re-clamps without the touch-up width cap,
     * then reports.
     */
    override fun onCropCancel() {
        updateMappedRect()
        updateClipRect()
        clampCenter()
        clampScope(clipRect, false)
        updateHandleSizes()
        updateHandleRects()
        notifyAdjustChanged(maskRect)
        notifyListener()
    }

    /**
     * Stores the new container and preview sizes, then restores a saved scope if the layer holds
     * one.
     */
    override fun onRegionChanged(
        previewRect: RectF,
        previewContainer: IntSize,
        containerItem: Scene
    ) {
        containerSize.width = previewContainer.width
        containerSize.height = previewContainer.height
        this.previewRect.set(previewRect)
        updateMappedRect()
        updateClipRect()
        val property = containerItem.firstLayer.bodyProperty
        // Restores only for adjust type 6 with a rectangular hip shape; otherwise the current
        // geometry is kept and only re-clamped.
        if (property.adjustType == 6) {
            val hipProperty = property.hipProperty
            if (hipProperty.shapeType == HipProperty.HipShapeType.RECTANGULAR) {
                rotation = Math.toDegrees(hipProperty.rotateRadian.toDouble()).toFloat()
                val scopeRect = hipProperty.scopeRect
                Logger2.log("GLSolleLiaHip", "restoreAdjustScopeRect: adjustScopeParams=$scopeRect")
                val topLeft = toPreviewPoint(previewRect, PointF(scopeRect.left, scopeRect.top))
                // The saved rect uses the fraction layout of notifyAdjustChanged, so left + right
                // and top + bottom give the far corner.
                val bottomRight = toPreviewPoint(
                    previewRect,
                    PointF(
                        scopeRect.left + scopeRect.right,
                        scopeRect.top + scopeRect.bottom
                    )
                )
                val rect = RectF(topLeft.x, topLeft.y, bottomRight.x, bottomRight.y)
                Logger2.log("GLSolleLiaHip", "restoreAdjustScopeRect: restore scopeRect=$rect")
                maskRect.set(rect)
                centerX = rect.centerX()
                centerY = rect.centerY()
                scopeRadius = rect.width() / 2.0f
                scopeHalfHeight = rect.height() / 2.0f
            }
        }
        // Only the center is clamped here; a restored size is not passed through clampScope.
        clampCenter()
        updateHandleSizes()
        updateHandleRects()
        notifyAdjustChanged(maskRect)
        notifyListener()
    }

    /**
     * Keeps geometry in step with a container transform without notifying the listener.
     */
    override fun onChanged(transform: Transform2D?) {
        transform ?: return
        updateMappedRect()
        updateClipRect()
        clampCenter()
        updateHandleSizes()
        updateHandleRects()
    }
    override fun onRegionSelected(rect: RectF, scaled: Boolean) {
        previewRect.set(rect)
        updateMappedRect()
        updateClipRect()
        clampCenter()
        // The scaled flag is passed as isTouchUp, so it decides whether the width cap of tall
        // bounds applies.
        clampScope(clipRect, scaled)
        updateHandleSizes()
        updateHandleRects()
        notifyAdjustChanged(maskRect)
    }

    /**
     * Sets up a new session from the crop tracker; a null style leaves everything unchanged.
     */
    override fun onTouchEvent(style: SelectiveStyle?) {
        style ?: return
        val rectTracker = CropRegionTracker.getInstance()
        previewRect.set(rectTracker.bounds)
        containerSize = rectTracker.size
        centerX = previewRect.centerX()
        centerY = previewRect.centerY()
        minSize = AppUtils.getAppContext().resources.getDimension(R.dimen.dp_50)
        val maxSpan = AppUtils.getAppContext().resources.getDimension(R.dimen.dp_92)
        // Starts the radius at the dp_92 dimension, with the height from handleRatio, then lets
        // clampScope fit both to the clip bounds.
        scopeRadius = maxSpan
        scopeHalfHeight = (maxSpan * handleRatio)
        updateMappedRect()
        updateClipRect()
        clampScope(clipRect, false)
        updateHandleSizes()
        updateHandleRects()
        // Line width scales with the container width by style.alpha, halved in half-scale mode.
        var lineWidth = (containerSize.width * style.alpha)
        if (AppUtils.useHalfScale()) {
            lineWidth *= 0.5f
        }
        strokePaint.setStrokeWidth(lineWidth)
        strokePaint.setColor(colorPrimary)
        strokePaint.setStrokeCap(Paint.Cap.ROUND)
        strokePaint.setShadowLayer(8.0f, 0.0f, 0.0f, Color.parseColor("#30000000"))
        fillPaint.setColor(colorPrimary)
        fillPaint.setAntiAlias(true)
        fillPaint.setStyle(Paint.Style.FILL)
        fillPaint.setShadowLayer(12.0f, 0.0f, 0.0f, Color.parseColor("#30000000"))
        // The arrow's longest side is the container width / 15 in integer division: 1080 gives 72,
        // or 36 in half scale.
        val handleSize = if (AppUtils.useHalfScale()) containerSize.width / 15 * 0.5f else (containerSize.width / 15).toFloat()
        val rotatedBitmap = ImageUtils.rotate(ImageUtils.scaleToMaxSide(arrowBitmap, handleSize), arrowRotation, true)
        adjustBitmap = rotatedBitmap
        handleRadius = (rotatedBitmap.width / 2.0f)
        // This registration is matched by the removal in onRelease.
        ItemObserverHub.Holder.instance.addListener(this as ItemObserverHub.Callback)
        mode = TouchEffectState.None
    }
    /**
     * Clears the listener and recycles the bitmap only if onTouchEvent created it, then clears the
     * container selection and unregisters from the hub.
     */
    override fun onRelease() {
        super.onRelease()
        listenerRef?.clear()
        if (::adjustBitmap.isInitialized) {
            ImageUtils.recycleBitmap(adjustBitmap)
        }
        val context = AppApplication.appContext
        with(com.applovin.impl.sdk.CheckUtils.requireEditorManager(context, "mContext", context, "getInstance(...)")) {
            this.containerItem!!.setSelection(null)
        }
        ItemObserverHub.Holder.instance.removeListener(this as ItemObserverHub.Callback)
    }

    /**
     * A change in finger count aborts the gesture and locks interaction until onTouchUp.
     */
    override fun onPointerCountChanged(count: Int) {
        mainTouched = false
        scopeTouched = false
        mode = TouchEffectState.None
        wasScaled = false
        isUpEvent = false
        interactionLocked = true
        downY = 0.0f
        downX = downY
    }

    /**
     * The right handle's bottom-left corner is tested first, so a touch within handleRadius of it
     * scales even when it is also inside the mask.
     */
    override fun onTouchDown(point: PointF, currentX: Float, currentY: Float) {
        val rotated = rotatePoint(currentX, currentY)
        val handles = rightHandleRect
        val handlePoint = PointF(handles.left, handles.bottom)
        val radius = handleRadius
        val dx = rotated.x - handlePoint.x
        val dy = rotated.y - handlePoint.y
        val distance = Math.sqrt((dx * dx + dy * dy).toDouble()).toFloat()
        val nextMode: TouchEffectState
        if (distance <= radius) {
            // The distance uses the raw point; rotation about the center does not change it.
            startScale = GeometryUtils.distance(currentX, currentY, centerX.toFloat(), centerY.toFloat())
            nextMode = TouchEffectState.ScopeScale
        } else {
            if (maskRect.contains(rotated.x, rotated.y)) {
                mainTouched = true
                nextMode = TouchEffectState.Main
            } else {
                nextMode = TouchEffectState.None
            }
        }
        mode = nextMode
        wasScaled = false
        isUpEvent = false
        downX = currentX
        downY = currentY
    }

    /**
     * If nothing scaled or moved, it records whether the touch ended inside the scope; wasScaled
     * becomes true only when it both began and ended inside.
     */
    override fun onTouchEnd(point: PointF, currentX: Float, currentY: Float) {
        if (!wasScaled) {
            val rotated = rotatePoint(currentX, currentY)
            val inside = maskRect.contains(rotated.x, rotated.y)
            scopeTouched = inside
            wasScaled = mainTouched && inside
        }
    }

    override fun onScroll(scale: Float) {
        if (mode == TouchEffectState.None) return
        if (mainTouched && scopeTouched) {
            // The scroll value is subtracted as degrees.
            rotation = (rotation - scale) % 360f
            notifyListener()
        }
    }

    override fun onScale(value: Float) {
        var scaleFactor = value
        // With no active mode, a scale only re-syncs the geometry with the container and clamps
        // it.
        if (mode == TouchEffectState.None) {
            updateMappedRect()
            updateClipRect()
            clampCenter()
            clampScope(clipRect, false)
            updateHandleSizes()
            updateHandleRects()
            return
        }
        if (mainTouched && scopeTouched) {
            wasScaled = true
            isUpEvent = true
            val radius = scopeRadius
            val diameter = 2 * radius
            val minSpan = minScope
            val maxSpan = maxScope
            // Same span clamp as in onScaleRotateMove: diameter 200, value 0.5 and minSpan 120
            // give factor 0.6 and radius 60.
            val nextSpan = diameter * scaleFactor
            if (nextSpan > maxSpan) {
                scaleFactor = maxSpan / diameter
            } else if (nextSpan < minSpan) {
                scaleFactor = minSpan / diameter
            }
            scopeRadius = radius * scaleFactor
            scopeHalfHeight *= scaleFactor
            updateHandleSizes()
            updateHandleRects()
        }
    }

    /**
     * Resets all gesture state, including lastAngle and startScale, so the next rotate or scale
     * starts fresh; it also resets the shared container state.
     */
    override fun onTouchUp(x: Float, y: Float) {
        mainTouched = false
        scopeTouched = false
        mode = TouchEffectState.None
        wasScaled = false
        isUpEvent = false
        downY = 0.0f
        downX = downY
        interactionLocked = false
        lastAngle = 0.0f
        startScale = 0.0f
        ContainerMatrixState.resetContainerState()
    }

    override fun draw(canvas: Canvas) {
    }

    companion object {
        // Maps a point given relative to the preview rect into the matrix-mapped preview rect.
        @JvmStatic
        fun toPreviewPoint(previewRect: RectF, point: PointF): PointF {
            // Maps the preview rect on every call, so the result follows the current rectMatrix.
            val mapped = RectF()
            ContainerMatrixState.rectMatrix.mapRect(mapped, previewRect)
            return PointF(
                Interpolation.interpolate(mapped.right, mapped.left, point.x, mapped.left),
                Interpolation.interpolate(mapped.bottom, mapped.top, point.y, mapped.top)
            )
        }
    }
}
