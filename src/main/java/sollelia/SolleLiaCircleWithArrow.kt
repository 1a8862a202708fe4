/*
 * Handles touches for a circular scope whose center and radius are kept in view coordinates inside
 * clipRect. clipRect is the overlap of the container bounds with previewRect after mapping through
 * ContainerMatrixState.rectMatrix. onTouchEvent with a ScopeItem sets up the geometry, the paints
 * and the rotated arrow bitmap. onTouchDown then picks the arrow handle, the circle interior or
 * nothing; moves shift the center, while scale moves or pinches change the radius. Each change
 * goes to a weakly held TransformListener, either as a bare onReset or as onScale with the center
 * as previewRect ratios and the radius over mapped width.
 */
package sollelia

import sollelia.BaseView.Companion as AppUtils
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import app.callback.CropListener
import app.callback.TransformListener
import app.container.ContainerMatrixState
import app.editor2.EditorManager
import app.geom.IntSize
import app.image.ImageUtils
import app.model2.Scene
import app.model2.Transform2D
import com.alnolix.midaza.AppApplication
import doodle.DistanceUtil
import doodle.WeightedDistanceUtil
import app.editor.adapter.PaintItemTypeResolver.Companion.createAntiAliasPaint
import interpolation.Interpolation
import layout.CropRegionTracker
import layout.ItemObserverHub
import logging.Logger2
import androidx.core.math.MathUtils
import midaza.bodyeditor.faceapp.R
import selective.ScopeItem
import selective.SelectiveStyle
import java.lang.ref.WeakReference
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin
import kotlin.math.sqrt

class SolleLiaCircleWithArrow : BaseTouchHandler(), ItemObserverHub.Callback, CropListener {

    companion object {
        /**
         * Maps a center point stored as ratios of the preview rect back to view coordinates.
         */
        @JvmStatic
        fun restoreCenterPoint(previewRect: RectF, centerPointRatio: PointF): PointF {
            Logger2.d("GLSolleLiaCircleWithArrow", "restoreScopeParams previewRect=$previewRect, centerPointRatio=$centerPointRatio")
            val mappedRect = RectF()
            // mapRect takes the destination first, so previewRect is mapped into view coordinates
            // and written to mappedRect.
            ContainerMatrixState.rectMatrix.mapRect(mappedRect, previewRect)
            // Ratios are clamped to 0..1 before interpolating along each axis.
            val ratioX = MathUtils.clamp(centerPointRatio.x, 0f, 1f)
            val ratioY = MathUtils.clamp(centerPointRatio.y, 0f, 1f)
            val left = mappedRect.left
            val pointX = Interpolation.lerp(mappedRect.right, left, ratioX, left)
            val top = mappedRect.top
            val pointY = Interpolation.lerp(mappedRect.bottom, top, ratioY, top)
            Logger2.d("GLSolleLiaCircleWithArrow", "restoreScopeParams centerPoint=$pointX, $pointY")
            return PointF(pointX, pointY)
        }
    }

    var visible = true
    /**
     * Created once, in setListener, and installed as the editor container's selection.
     */
    var containerListener: AdjustButtonDrawer? = null
    /**
     * Held weakly so this handler does not keep the listener alive; cleared in onRelease.
     */
    var listenerRef: WeakReference<TransformListener>? = null



    /**
     * downOnMain is set when a touch starts inside the circle and moveInsideMain when it ends
     * there; with both set, onLayoutMove ignores moves and onScale resizes the radius.
     */
    var downOnMain = false
    var moveInsideMain = false
    lateinit var adjustButtonBitmap: Bitmap

    var initialRadius: Float = 0f
    var radius: Float = 0f
    var baseHandleSize: Float = 0f
    /**
     * Recomputed by clampRadius and onTouchEvent; both scale gestures clamp the radius to this
     * range.
     */
    var minRadius = 0f
    var maxRadius = 0f
    var centerX: Float = 0F
    var centerY: Float = 0F
    /**
     * The upper radius bound is this ratio times half the shorter clip side, i.e. 0.75 of that
     * side.
     */
    val maxRadiusRatio = 1.5f

    /**
     * Used both to rotate the arrow bitmap and to place its hit point on the circle in
     * onTouchDown.
     */
    val arrowAngleDegrees = 45f
    val strokePaint3 = createAntiAliasPaint(true).apply {
        style = Paint.Style.STROKE
    }
    /**
     * Set when the pointer count changes mid-gesture; it blocks moves, drag and adjust until the
     * next down or up.
     */
    var cancelled = false

    override fun draw(canvas: Canvas) {
    }

    /**
     * Drag and adjust are offered only when no gesture state owns the touch.
     */
    override fun isDraggable(): Boolean = state == TouchEffectState.None && !cancelled

    override fun isAdjustable(): Boolean = state == TouchEffectState.None && !cancelled

    override fun onDetachMove(point: PointF, xs: Float, ys: Float, x: Float, y: Float) {
    }

    override fun onLayoutMove(point: PointF, xs: Float, ys: Float, x: Float, y: Float) {
        if (cancelled) return
        if (downOnMain && moveInsideMain) return

        // Moves are ignored while the square root of the distance from the down point, computed by
        // DistanceUtil and WeightedDistanceUtil, stays under hitSlop.
        val dxAbs = abs(x - downX)
        val partial = DistanceUtil.scaledDelta(x, downX, dxAbs)
        val dyAbs = abs(y - downY)
        if (Math.sqrt(WeightedDistanceUtil.weightedDistance(y, downY, dyAbs, partial).toDouble()) < hitSlop) {
            return
        }
        centerX += xs
        centerY += ys
        // Each axis outside clipRect snaps to its nearer edge; e.g. with left 0 and right 1080,
        // centerX 1070 plus xs 30 becomes 1080.
        val selectionRect = clipRect
        if (!selectionRect.contains(centerX, centerY)) {
            if (selectionRect.left > centerX) centerX = selectionRect.left
            else if (selectionRect.right < centerX) centerX = selectionRect.right
            if (selectionRect.top > centerY) centerY = selectionRect.top
            else if (selectionRect.bottom < centerY) centerY = selectionRect.bottom
        }
        notifyListener()
        // Marks the gesture as consumed so onTouchEnd does not report it as an up event.
        wasScaled = true
    }

    override fun onDetachTap(point: PointF, x: Float, y: Float) {
    }

    override fun onScaleRotateMove(point: PointF, xS: Float, yS: Float, x: Float, y: Float) {
        // The delta with the larger magnitude wins: xS 12 with yS -5 adds 12, and xS 3 with yS -8
        // subtracts 8. The result is then clamped to minRadius..maxRadius.
        radius += if (abs(xS) > abs(yS)) xS else yS
        if (radius >= maxRadius) {
            radius = maxRadius
        } else if (radius <= minRadius) {
            radius = minRadius
        }
        wasScaled = true
        notifyListener()
    }

    /**
     * previewRect holds the region as received, mappedPreviewRect holds it in view coordinates,
     * and clipRect is where the center may go.
     */
    val containerSize = IntSize(0, 0)
    val mappedPreviewRect=RectF()
    val previewRect=RectF()
    val clipRect = RectF()

    /**
     * Maps previewRect into view coordinates via rectMatrix; must run before updateClipRect, which
     * reads the result.
     */
    fun updatePreviewMapping() {
        val previewRect =ContainerMatrixState.previewRect
        ContainerMatrixState.rectMatrix.mapRect(mappedPreviewRect, this.previewRect)
    }

    /**
     * If the container bounds and the mapped preview do not intersect, setIntersect leaves
     * clipRect at its previous value.
     */
    fun updateClipRect() {
        val area2 = RectF(0f, 0f, containerSize.width.toFloat(), containerSize.height.toFloat())
        clipRect.setIntersect(area2, mappedPreviewRect)
    }

    /**
     * Recomputes minRadius and maxRadius from bounds as a side effect, then clamps raw. E.g.
     * bounds 1000x800 with baseHandleSize 84 give 84..600, so 700 becomes 600.
     */
    fun clampRadius(bounds:RectF, raw: Float): Float {
        val rectWidth = min(bounds.width(), bounds.height())
        minRadius = min(rectWidth, baseHandleSize)
        maxRadius = max(rectWidth * maxRadiusRatio / 2, minRadius)

        return when {
            raw > maxRadius -> maxRadius
            raw < minRadius -> minRadius
            else -> raw
        }
    }

    /**
     * Moves the center to the nearest point of clipRect one axis at a time; a center already
     * inside is left alone.
     */
    fun clampCenterToClip() {
        val px = centerX
        val py = centerY
        val r = clipRect
        if (r.contains(px, py)) return
        if (r.left > centerX) centerX = r.left
        else if (r.right < centerX) centerX = r.right
        if (r.top > centerY) centerY = r.top
        else if (r.bottom < centerY) centerY = r.bottom
    }

    /**
     * Only signals a change; the listener gets no values here.
     */
    fun notifyListener() {
        listenerRef?.get()?.onReset()
    }

    // Reports the center as ratios of the preview rect and the radius relative to its mapped width.
    fun notifyTransform(tx:Float, ty:Float, tr:Float) {
        val invertMatrix= ContainerMatrixState.invertMatrix
        val photoRect=previewRect
        val point= floatArrayOf(tx, ty)
        val resultP= floatArrayOf(0f, 0f)

        // Maps the view point back into the preview's own space and makes it relative to
        // previewRect's top-left.
        invertMatrix.mapPoints(resultP, point)
        val trX=resultP[0]-photoRect.left
        val trY=resultP[1]-photoRect.top
        val imageP = PointF(trX, trY)

        // Radius as a share of mapped width: radius 150 over width 600 gives 0.25, the same form
        // onRegionChanged multiplies back out.
        val sx = tr / mappedPreviewRect.width()
        // Clamping keeps both ratios in 0..1; e.g. x 250 in a 1000-wide rect reports 0.25.
        val tx = MathUtils.clamp(imageP.x, 0f, photoRect.width())
        val ty = MathUtils.clamp(imageP.y, 0f, photoRect.height())
        val progX = tx / photoRect.width()
        val progY = ty / photoRect.height()
        listenerRef?.get()?.onScale(progX, progY, sx)

    }

    /**
     * Reports the current transform at once and installs AdjustButtonDrawer the first time a
     * container exists, then signals a change.
     */
    fun setListener(listener: TransformListener) {
            listenerRef = WeakReference(listener)

        notifyTransform(centerX, centerY, radius)

        val container = EditorManager.getInstance(AppUtils.getContext()).containerItem
        if (containerListener == null && container != null) {
            containerListener = AdjustButtonDrawer(this)
            container.setSelection(containerListener)
        }
        notifyListener()
    }

    override fun onEnabledChange(enabled: Boolean) {
        if (visible == enabled) {
            return
        }
        visible = enabled
    }

    /**
     * Recomputes the mapping and the clip, pulls the center and radius back inside, then sends
     * both kinds of notification.
     */
    override fun onCropCancel(){
        updatePreviewMapping()
        updateClipRect()
        clampCenterToClip()
        val raw = radius
        radius = clampRadius(clipRect,raw)

        notifyTransform(centerX, centerY, radius)
        notifyListener()
    }

    /**
     * Restores a saved scope from the scene's first layer. Adjust type 3 reads headProperty and
     * type 6 reads hipProperty, with the radius stored as a share of mapped preview width; e.g.
     * width 800 and ratio 0.2 give 160 before clamping. Other types keep the current center.
     */
    override fun onRegionChanged(area: RectF, containerSize: IntSize, bean: Scene) {
        val width=containerSize.width
        val height=containerSize.height
        this.containerSize.width=width
        this.containerSize.height=height

        previewRect.set(area)
        updatePreviewMapping()
        updateClipRect()

        val adjustData = bean.getFirstLayer().adjustData
        val rect = mappedPreviewRect
        val selectionRect = clipRect
        when (adjustData.adjustType) {
                3 -> {
                    val width = rect.width() * adjustData.headProperty.radius
                    radius = clampRadius(selectionRect, width)

                    val fx = restoreCenterPoint(area, adjustData.headProperty.centerPoint)
                    centerX = fx.x
                    centerY = fx.y
                }
                6 -> {
                    val width = rect.width() * adjustData.hipProperty.radius
                    radius = clampRadius(selectionRect, width)

                    val fx = restoreCenterPoint(area, adjustData.hipProperty.centerPoint)
                    centerX = fx.x
                    centerY = fx.y
                }
                else -> Unit
            }

        // Re-clamps for every type, since the clip rect may have changed.
        radius = clampRadius(selectionRect, radius)
        notifyTransform(centerX, centerY, radius)
    }

    /**
     * Ignores null layers; otherwise it refreshes the clip and clamps only the center, without
     * notifying.
     */
    override fun onChanged(layer: Transform2D?) {
        if (layer==null){
            return
        }
        updatePreviewMapping()
        updateClipRect()
        clampCenterToClip()
    }

    /**
     * Unlike onChanged, this also clamps the radius and reports the transform.
     */
    override fun onRegionSelected(area: RectF, doubleTap: Boolean) {
        previewRect.set(area)
        updatePreviewMapping()
        updateClipRect()

        clampCenterToClip()
        radius = clampRadius(clipRect,radius)
        notifyTransform(centerX, centerY, radius)
    }

    /**
     * Sets up the scope from CropRegionTracker; styles other than ScopeItem are ignored.
     */
    override fun onTouchEvent(selective: SelectiveStyle?) {
        selective ?: return
        if (selective !is ScopeItem) {
            return
        }

        val size=CropRegionTracker.getInstance().getSize()
        val width=size.width
        val height=size.height
        containerSize.width=width
        containerSize.height=height

        val area=CropRegionTracker.getInstance().bounds
        previewRect.set(area)
        // The circle starts at the center of the unmapped bounds.
        centerX=previewRect.centerX()
        centerY=previewRect.centerY()

        initialRadius=selective.scale
        baseHandleSize=AppUtils.getContext().resources.getDimension(R.dimen.dp_28)
        updatePreviewMapping()
        updateClipRect()

        // E.g. a 900x600 clip with baseHandleSize 84 and initial radius 400 gives limits 84..450,
        // and since 800 exceeds 600 the radius becomes 300.
        radius = initialRadius
        val selectionRect = clipRect
        val rectMin = min(selectionRect.width(), selectionRect.height())
        minRadius = min(rectMin, baseHandleSize)

        maxRadius = max(rectMin * maxRadiusRatio / 2, minRadius)

        // Keep the initial circle inside the clip rect
        radius = when {
            (minRadius * 2) > rectMin -> minRadius
            (radius * 2) > rectMin -> max(rectMin / 2, minRadius)
            else -> radius
        }

        // Stroke width scales with container width and is halved in half-size mode: alpha 0.005 at
        // width 1080 gives 5.4, or 2.7.
        val kValue = if(AppUtils.isHalfSize()) selective.alpha * containerSize.width *0.5f else selective.alpha * containerSize.width

        strokePaint.also {
            it.strokeWidth = kValue
            it.color = colorPrimary

            it.setShadowLayer(8f, 0f, 0f, Color.parseColor("#30000000"))
        }

        strokePaint3.also {
            it.strokeWidth = kValue * 3

            it.setShadowLayer(12f, 0f, 0f, Color.parseColor("#30000000"))
        }

        // The arrow is sized by ImageUtils.scaleToMaxSide to a fifteenth of the container width,
        // halved in half-size mode, then rotated by arrowAngleDegrees.
        adjustButtonBitmap = if (AppUtils.isHalfSize()){
            ImageUtils.rotate(ImageUtils.scaleToMaxSide(arrowBitmap, containerSize.width / 15f * 0.5f),arrowAngleDegrees, true)
        }else{
            ImageUtils.rotate(ImageUtils.scaleToMaxSide(arrowBitmap, containerSize.width / 15f),arrowAngleDegrees, true)
        }


        state = TouchEffectState.None
        // Half the rotated arrow's width is used both as the handle hit radius and as the move
        // threshold.
        hitSlop = adjustButtonBitmap.width / 2f

        // Removed again in onRelease.
        ItemObserverHub.Holder.instance.addListener(this)
    }

    /**
     * The isInitialized check covers a release that happens before any ScopeItem has created the
     * bitmap.
     */
    override fun onRelease() {
        super.onRelease()
        listenerRef?.clear()
        if (::adjustButtonBitmap.isInitialized) {
            ImageUtils.recycleBitmap(adjustButtonBitmap)
        }

        val container = EditorManager.getInstance(AppApplication.mContext).containerItem
        container.setSelection(null)
        ItemObserverHub.Holder.instance.removeListener(this)
    }

    /**
     * Clears every per-gesture flag, including cancelled, and resets the shared container state.
     */
    override fun onTouchUp(x: Float, y: Float) {
        downOnMain = false
        moveInsideMain = false
        state = TouchEffectState.None
        wasScaled = false
        isUpEvent = false
        cancelled = false
        downX = 0F; downY = 0F
        ContainerMatrixState.resetContainerState()
    }

    var downX = 0f
    var downY = 0f
    /**
     * Default value until onTouchEvent sets it from the arrow bitmap.
     */
    var hitSlop = 10f

    override fun onTouchDown(point: PointF, x: Float, y: Float) {
        val photoRect=this.radius

        // The arrow handle sits on the circle at arrowAngleDegrees
        val angleRad = Math.toRadians(arrowAngleDegrees.toDouble())
        // Handle offset from the center: radius 200 gives about (141.4, 141.4), below-right on
        // screen since y grows downward.
        val dotV = PointF(
            cos(angleRad).toFloat() * photoRect,
            sin(angleRad).toFloat() * photoRect
        )

        val handlePoint = PointF(centerX +dotV.x, centerY + dotV.y)

        val sensitivity = hitSlop
        val dx = handlePoint.x - x
        val dy = handlePoint.y - y
        val hypotenuse = sqrt(dy * dy + dx * dx)
        // The handle is tested first, so a touch on it counts as scaling even when it also lies
        // inside the circle.
        state = if (hypotenuse <= sensitivity) {
            TouchEffectState.ScopeScale
        } else if (radius >= sqrt((y - centerY) * (y - centerY) + (x - centerX) * (x - centerX))) {
            downOnMain = true
            TouchEffectState.Main
        } else {
            TouchEffectState.None
        }

        wasScaled = false
        isUpEvent = false
        cancelled = false

        downX = x
        downY = y
    }

    /**
     * Any change in pointer count aborts the gesture and sets cancelled, which blocks moves until
     * the next down or up.
     */
    override fun onPointerCountChanged(count: Int) {
        downOnMain = false
        moveInsideMain = false
        state = TouchEffectState.None
        wasScaled = false
        isUpEvent = false
        cancelled = true
        downX = 0f
        downY = 0f
    }

    /**
     * If nothing moved or scaled, a touch that began and ended inside the circle counts as
     * handled; anything else becomes an up event.
     */
    override fun onTouchEnd(point: PointF, x: Float, y: Float) {
        if (!wasScaled) {
            moveInsideMain = radius >= sqrt((y - centerY) * (y - centerY) + (x - centerX) * (x - centerX))
            wasScaled = downOnMain && moveInsideMain
            isUpEvent = !wasScaled
        } else {
            isUpEvent = false
        }

    }

    override fun onScale(scale: Float) {
        // With no gesture active, a scale is treated as a view change: the mapping and clip are
        // refreshed and the center and radius re-clamped, without notifying.
        if (state == TouchEffectState.None) {
            updatePreviewMapping()
            updateClipRect()
            clampCenterToClip()

            val raw = radius
            radius = clampRadius(clipRect,raw)
            return
        }

        if (downOnMain && moveInsideMain) {
            // Scaling is multiplicative: radius 200 at scale 1.1 becomes 220 before clamping.
            radius *= scale
            if (radius >= maxRadius) {
                radius = maxRadius
            } else if (radius <= minRadius) {
                radius = minRadius
            }

            wasScaled = true
            notifyListener()
        }
    }
}
