/*
 * Lets the user pick a horizontal band over the image in the preview by dragging the whole band or
 * one of its two edge handles. The state is the handle x positions in container coordinates.
 * scopeRect is rebuilt from them at the full height of validBounds, which is previewRect mapped
 * through ContainerMatrixState.rectMatrix and cut to the container. onTouchEvent sets up paints,
 * button size and a first band, onTouchDown picks the gesture, and the move handlers shift handles
 * within validBounds and a minimum spacing. The listener gets onReset on changes and onTranslate
 * with the edges as fractions of previewRect width; setListener must run before touchState is
 * read.
 */
package sollelia

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.view.ViewConfiguration
import app.callback.CropListener
import app.callback.TransformListener
import app.container.ContainerMatrixState
import app.editor.TouchUtils
import app.editor.adapter.PaintItemTypeResolver
import app.geom.IntSize
import app.image.ImageUtils
import app.model2.Scene
import app.model2.Transform2D
import com.alnolix.midaza.AppApplication
import doodle.DistanceUtil
import doodle.WeightedDistanceUtil
import layout.CropRegionTracker
import layout.ItemObserverHub
import logging.Logger2
import androidx.core.math.MathUtils
import selective.ScopeItem
import selective.SelectiveStyle
import java.lang.ref.WeakReference
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.sqrt

class ScopeMaskTouch : BaseTouchHandler(), ItemObserverHub.Callback, CropListener {
    /**
     * Down point of the current gesture, compared by isNearTouch. It is reset to 0 on up and when
     * the pointer count reaches 0.
     */
    var downX: Float = 0f
    var downY: Float = 0f
    /**
     * Handle positions as fractions of previewRect width. updateScopeRatios writes them, and
     * onRegionChanged reads them to put the handles back after a resize.
     */
    var scopeStartRatio: Float = 0f
    var scopeEndRatio: Float = 0f
    /**
     * True from onTouchDown to onTouchUp. While it is set, the last step of clampHandles does not
     * enforce the minimum handle spacing.
     */
    var pressed: Boolean = false

    /**
     * Created in setListener; because it is lateinit, setListener must run before it is read.
     */
    lateinit var touchState: SolleLiaDrawer
    var listener: WeakReference<TransformListener>? = null
    /**
     * Half the band width, refreshed by updateScopeRect. onLayoutMove uses twice this value to
     * keep the band width when it pins the band to an edge.
     */
    var halfSpan: Float = 0f
    /**
     * Half the shorter side of adjustButtonBitmap, set in onTouchEvent. 2 * buttonRadius is the
     * minimum handle spacing, so the spacing is 0 until then.
     */
    var buttonRadius: Float = 0f

    lateinit var adjustButtonBitmap: Bitmap
    /**
     * Image area in unmapped preview coordinates. scopeBounds is this area mapped through
     * rectMatrix, and validBounds is scopeBounds clipped to the container.
     */
    val previewRect: RectF = RectF()
    var previewContainer: IntSize = IntSize(0, 0)
    val scopeBounds: RectF = RectF()
    val validBounds: RectF = RectF()

    /**
     * Fraction of the container width used for the first band in onTouchEvent.
     */
    val handleRatio: Float = 0.33f
    val scopeRect: RectF = RectF()
    /**
     * Only x is used and y stays 0. The hit test in onTouchDown uses the container's vertical
     * center instead.
     */
    val leftHandle: PointF = PointF()
    val rightHandle: PointF = PointF()
    val strokePaint5: Paint = PaintItemTypeResolver.createAntiAliasPaint(true)
    val fillPaint: Paint = PaintItemTypeResolver.createAntiAliasPaint(true)
    /**
     * Alpha out of 255. It is applied after fillPaint's color because setColor replaces alpha.
     */
    val fillAlpha: Int = 80

    /**
     * Fallback value until onTouchEvent replaces it with the system scaled touch slop.
     */
    var touchSlop: Float = 10f
    var enabled: Boolean = true

    init {
        strokePaint5.style = Paint.Style.STROKE
        fillPaint.style = Paint.Style.FILL
    }

    override fun onDetachTap(p: PointF, x: Float, y: Float) {
    }

    override fun onScaleRotateMove(p: PointF, worldDx: Float, worldDy: Float, x: Float, y: Float) {
    }

    /**
     * Base-class dragging and adjusting are allowed only while no band gesture is active.
     */
    override fun isDraggable(): Boolean {
        return state == TouchEffectState.None
    }

    override fun isAdjustable(): Boolean {
        return state == TouchEffectState.None
    }

    /**
     * Moves the whole band by worldDx, keeping its width, once the pointer has left the slop
     * circle. For example, with validBounds 0..1000, handles 100..400 (halfSpan 150) and worldDx
     * -150, the left handle would reach -50, so it is pinned to 0 and the right handle is set to
     * 300.
     */
    override fun onLayoutMove(p: PointF, worldDx: Float, worldDy: Float, x: Float, y: Float) {
        if (isNearTouch(x, y)) {
            return
        }

        val sx = leftHandle.x
        val sx0 = sx + worldDx
        leftHandle.x = sx0
        if (sx0 < validBounds.left) {
            if (worldDx < 0f) {
                leftHandle.x = validBounds.left
                rightHandle.x = validBounds.left + halfSpan * 2f
            } else {
                rightHandle.x = validBounds.right
                leftHandle.x = rightHandle.x - halfSpan * 2f
            }
        } else {
            leftHandle.x = sx0
            rightHandle.x = rightHandle.x + worldDx

            // The right edge is tested only when the left edge stayed inside.
            if (rightHandle.x > validBounds.right) {
                if (worldDx < 0f) {
                    leftHandle.x = validBounds.left
                    rightHandle.x = validBounds.left + halfSpan * 2f
                } else {
                    rightHandle.x = validBounds.right
                    leftHandle.x = rightHandle.x - halfSpan * 2f
                }
            } else {
                leftHandle.x = sx0
            }
        }

        // Rebuilds the band, tells the listener through onReset, and sets wasScaled, which the
        // next down or up clears.
        updateScopeRect()
        notifyListener()
        wasScaled = true
    }

    /**
     * Moves only the handle picked in onTouchDown; renderConfig.right true means the left handle.
     * The moved handle stops at the validBounds edge and at 2 * buttonRadius from the other
     * handle. For example, with the right handle at 500 and buttonRadius 30, a left handle dragged
     * to 460 stops at 440.
     */
    override fun onDetachMove(
        p: PointF,
        worldDx: Float,
        worldDy: Float,
        x: Float,
        y: Float
    ) {
        if (isNearTouch(x, y)) {
            return
        }

        if (renderConfig.right) {
            var newLeft: Float = leftHandle.x + worldDx
            if (newLeft >= rightHandle.x - 2f * buttonRadius) {
                leftHandle.x = rightHandle.x - 2f * buttonRadius
            } else if (newLeft <= validBounds.left) {
                leftHandle.x = validBounds.left
            } else {
                leftHandle.x = newLeft
            }
        } else {
            var newRight: Float = rightHandle.x + worldDx
            if (newRight <= leftHandle.x + 2f * buttonRadius) {
                rightHandle.x = leftHandle.x + 2f * buttonRadius
            } else if (newRight >= validBounds.right) {
                rightHandle.x = validBounds.right
            } else {
                rightHandle.x = newRight
            }
        }

        updateScopeRect()
        notifyListener()
        this.wasScaled = true
    }

    /**
     * Must run before updateValidBounds, which reads scopeBounds.
     */
    fun updateScopeBounds() {
        ContainerMatrixState.rectMatrix.mapRect(scopeBounds, previewRect)
    }

    /**
     * Cuts scopeBounds to the container rectangle from (0,0) to (width,height). RectF.setIntersect
     * leaves validBounds unchanged when the two do not overlap, so it then keeps its previous
     * value.
     */
    fun updateValidBounds() {
        val bounds = RectF(0f, 0f, previewContainer.width.toFloat(), previewContainer.height.toFloat())
        validBounds.setIntersect(bounds, scopeBounds)
    }

    /**
     * Returns true while the pointer is still within touchSlop of the down point. The distance is
     * the square root of the value WeightedDistanceUtil builds from the two axis deltas. The move
     * handlers then ignore the event, so jitter just after a down does not shift the band.
     */
    fun isNearTouch(x: Float, y: Float): Boolean {
        val dx = abs(x - this.downX)
        val scaledDx = DistanceUtil.scaledDelta(x, this.downX, dx)
        val dy = abs(y - this.downY)
        val weightedDistance = WeightedDistanceUtil.weightedDistance(y, this.downY, dy, scaledDx)
        return sqrt(weightedDistance.toDouble()) < touchSlop
    }

    // Keeps both handles inside validBounds and, where room allows, at least two button radii apart.
    fun clampHandles() {
        // Case 1: validBounds is narrower than the minimum spacing, so both handles go to its
        // edges and the band fills it.
        if (validBounds.width() < 2f * buttonRadius) {
            val leftBoundary: Float = validBounds.left
            val rightBoundary: Float = validBounds.right
            if (leftHandle.x != leftBoundary) {
                leftHandle.x = leftBoundary
            }
            if (rightHandle.x != rightBoundary) {
                rightHandle.x = rightBoundary
            }
        } else {
            // Case 2: scopeRect, still the band from the last updateScopeRect, sticks out of
            // validBounds. The offending handle is pulled in and the other pushed to keep 2 *
            // buttonRadius. For example, with bounds 0..1000 and r 30, handles at -20..40 become
            // 0..60.
            if (!validBounds.contains(scopeRect)) {
                val leftBoundary: Float = validBounds.left
                val rightBoundary: Float = validBounds.right
                if (leftHandle.x < leftBoundary) {
                    leftHandle.x = leftBoundary
                    if (rightHandle.x <= leftBoundary + 2f * buttonRadius) {
                        rightHandle.x = leftBoundary + 2f * buttonRadius
                    }
                }
                if (rightHandle.x > rightBoundary) {
                    rightHandle.x = rightBoundary
                    if (leftHandle.x >= rightBoundary - 2f * buttonRadius) {
                        leftHandle.x = rightBoundary - 2f * buttonRadius
                    }
                }
            } else {
                // Case 3: the band is inside but narrower than the spacing. It is widened only
                // when a handle sits at an edge; a band in the middle stays as it is.
                if (validBounds.width() >= 2f * buttonRadius &&
                    rightHandle.x - leftHandle.x < 2f * buttonRadius
                ) {
                    val leftBoundary: Float = validBounds.left
                    val rightBoundary: Float = validBounds.right
                    if (leftHandle.x <= leftBoundary) {
                        leftHandle.x = leftBoundary
                        if (rightHandle.x <= leftBoundary + 2f * buttonRadius) {
                            rightHandle.x = leftBoundary + 2f * buttonRadius
                        }
                    } else if (rightHandle.x >= rightBoundary) {
                        rightHandle.x = rightBoundary
                        if (leftHandle.x >= rightBoundary - 2f * buttonRadius) {
                            leftHandle.x = rightBoundary - 2f * buttonRadius
                        }
                    }
                }
            }
        }
        // Once the gesture is no longer pressed, the edge spacing rule runs again, whichever case
        // ran above.
        if (!this.pressed) {
            if (validBounds.width() >= 2f * buttonRadius &&
                rightHandle.x - leftHandle.x < 2f * buttonRadius
            ) {
                val leftBoundary: Float = validBounds.left
                val rightBoundary: Float = validBounds.right
                if (leftHandle.x <= leftBoundary) {
                    leftHandle.x = leftBoundary
                    if (rightHandle.x <= leftBoundary + 2f * buttonRadius) {
                        rightHandle.x = leftBoundary + 2f * buttonRadius
                    }
                } else if (rightHandle.x >= rightBoundary) {
                    rightHandle.x = rightBoundary
                    if (leftHandle.x >= rightBoundary - 2f * buttonRadius) {
                        leftHandle.x = rightBoundary - 2f * buttonRadius
                    }
                }
            }
        }
    }

    /** Reports to [listener] (held weakly) from now on; the band is drawn on the container by SolleLiaDrawer. */
    fun setListener(listener: TransformListener) {
        // Only a weak reference is kept, so once the listener is collected, later calls become
        // no-ops.
        this.listener = WeakReference(listener)
        touchState = SolleLiaDrawer(this)
        BaseView.containerItem3.setSelection(touchState)
        // Sends the current ratios to the new listener at once.
        updateScopeRatios(scopeRect, true)
    }

    /**
     * Signals a change without ratios. Nothing happens if no listener is set or it was collected.
     */
    fun notifyListener() {
        listener?.get()?.onReset()
    }

    /**
     * Maps the band edges back to preview coordinates through the inverse container matrix and
     * divides them by previewRect width. For example, an edge mapping to x 270 in a previewRect
     * 1080 wide gives 0.25. The parameter shadows the field of the same name. A previewRect of
     * zero width gives non-finite ratios through Float division.
     */
    fun updateScopeRatios(scopeRect: RectF, notify: Boolean) {
        val invertMatrix = ContainerMatrixState.invertMatrix
        val topLeft: PointF = TouchUtils.mapToPreview(scopeRect.left, 0f, previewRect, invertMatrix)
        val bottomRight: PointF = TouchUtils.mapToPreview(scopeRect.right, 0f, previewRect, invertMatrix)
        val newStartRatio: Float = topLeft.x / previewRect.width()
        val newEndRatio: Float = bottomRight.x / previewRect.width()

        this.scopeStartRatio = newStartRatio
        this.scopeEndRatio = newEndRatio

        if (notify) {
            listener?.get()?.onTranslate(newStartRatio, newEndRatio)
        }
    }

    fun updateScopeRect() {
        // The band spans the handles horizontally and all of validBounds vertically.
        this.scopeRect.set(leftHandle.x, validBounds.top, rightHandle.x, validBounds.bottom)
        this.halfSpan = scopeRect.width() / 2

    }

    override fun onEnabledChange(enable: Boolean) {
        if (enabled != enable) {
            enabled = enable
        }
    }

    /**
     * Recomputes the bounds from the current previewRect and clamps the handles into them. It then
     * reports the new ratios with onTranslate and calls onReset.
     */
    override fun onCropCancel() {
        updateScopeBounds()
        updateValidBounds()
        clampHandles()
        updateScopeRect()
        updateScopeRatios(scopeRect, true)
        notifyListener()
    }

    /**
     * Places the handles along scopeBounds from the stored ratios, clamped to 0..1, then clamps
     * them into validBounds. For example, scopeBounds left 40, width 1000 and ratios 0.2 and 0.6
     * give handles at 240 and 640. The ratios are not recomputed or sent; only onReset is called.
     */
    override fun onRegionChanged(
        previewRect: RectF,
        previewContainer: IntSize,
        containerItem: Scene
    ) {
        Logger2.log(
            "GLSolleLiaSlim",
            "onSizeChanged: previewContainer = $previewContainer; previewRect = $previewRect this.previewRect = ${this.previewRect}"
        )
        this.previewContainer.width = previewContainer.width
        this.previewContainer.height = previewContainer.height
        this.previewRect.set(previewRect)

        updateScopeBounds()
        updateValidBounds()

        val startRatio = MathUtils.clamp(scopeStartRatio, 0f, 1f)
        val endRatio = MathUtils.clamp(scopeEndRatio, 0f, 1f)
        val leftX = scopeBounds.left + startRatio * scopeBounds.width()
        leftHandle.x = leftX
        val rightX = scopeBounds.left + endRatio * scopeBounds.width()
        rightHandle.x = rightX
        clampHandles()
        updateScopeRect()
        notifyListener()
    }

    /**
     * Follows a change of container transform by recomputing the bounds and clamping. A null
     * transform is ignored, and the listener is not notified.
     */
    override fun onChanged(transform: Transform2D?) {
        if (transform == null) return
        updateScopeBounds()
        updateValidBounds()
        clampHandles()
        updateScopeRect()
    }

        /**
         * Unlike clampHandles, a band outside the bounds only has its offending handles pulled in,
         * with no spacing push. With notify false, a band narrower than 2 * buttonRadius is
         * widened evenly about its middle; for example, handles at 480..500 with r 30 become
         * 460..520.
         */
        override fun onRegionSelected(rect: RectF, notify: Boolean) {
            previewRect.set(rect!!)
            updateScopeBounds()
            updateValidBounds()

            if (validBounds.width() < 2f * buttonRadius) {
                val lb: Float = validBounds.left
                val rb: Float = validBounds.right
                if (leftHandle.x != lb) leftHandle.x = lb
                if (rightHandle.x != rb) rightHandle.x = rb
            } else if (!validBounds.contains(scopeRect)) {
                val lb: Float = validBounds.left
                val rb: Float = validBounds.right
                if (leftHandle.x < lb) leftHandle.x = lb
                if (rightHandle.x > rb) rightHandle.x = rb
            } else if (!notify) {
                val lx: Float = leftHandle.x
                val rx: Float = rightHandle.x
                if (rx - lx < 2f * buttonRadius) {
                    val mid: Float = (lx + rx) / 2f
                    leftHandle.x = mid - buttonRadius
                    rightHandle.x = mid + buttonRadius
                }
            }

            updateScopeRect()
            // The ratios are always sent, whatever notify is.
            updateScopeRatios(scopeRect, true)
    }

        override fun draw(canvas: Canvas) {
    }

        /**
         * Sets up the handler for a ScopeItem and ignores any other style. It reads the crop
         * region, sizes the paints and the button bitmap, places a centered first band, and
         * registers with ItemObserverHub, which onRelease undoes.
         */
        override fun onTouchEvent(layerItem: SelectiveStyle?) {
        val volumeItem = layerItem as? ScopeItem ?: return
        previewRect.set(CropRegionTracker.instance.bounds)
        previewContainer = CropRegionTracker.instance.size
        // The stroke width is the item's alpha times the container width, halved when
        // BaseView.isAvailable. For example, 0.005 * 1080 gives 5.4, or 2.7 when halved.
        val widthScaled = volumeItem.alpha * previewContainer.width

        val lineWidth = if (BaseView.isAvailable) {
            widthScaled * 0.5f
        } else {
            widthScaled
        }

        strokePaint.strokeWidth = lineWidth
        strokePaint.color = colorPrimary
        strokePaint.setShadowLayer(8f, 0f, 0f, Color.parseColor("#30000000"))
        fillPaint.color = colorTertiary
        fillPaint.alpha = fillAlpha
        strokePaint5.color = colorPrimary
        strokePaint5.setShadowLayer(12f, 0f, 0f, Color.parseColor("#30000000"))

        // The button's longest side is the container width / 15 by integer division, halved when
        // BaseView.isAvailable; a width of 1080 gives 72 or 36.
        adjustButtonBitmap = if (BaseView.isAvailable) {
            ImageUtils.scaleToMaxSide(arrowBitmap, (previewContainer.width / 15) * 0.5f)
        } else {
            ImageUtils.scaleToMaxSide(arrowBitmap, (previewContainer.width / 15).toFloat())
        }

        // buttonRadius must be set before clampHandles runs below, because it fixes the minimum
        // spacing.
        buttonRadius = min(
            adjustButtonBitmap.width.toFloat(),
            adjustButtonBitmap.height.toFloat()
        ) / 2f
        updateScopeBounds()
        updateValidBounds()

        // The first half-width is 0.33 of the container width, halved, and capped at half of
        // validBounds. For example, a width of 1080 gives 178.2, so with validBounds 0..1080 the
        // handles start at 361.8 and 718.2.
        var distance: Float = previewContainer.width * handleRatio / 2f
        if (2f * distance > validBounds.width()) {
            distance = validBounds.width() / 2f
        }

        leftHandle.set(validBounds.centerX() - distance, 0f)
        rightHandle.set(validBounds.centerX() + distance, 0f)
        clampHandles()
        updateScopeRect()
        touchSlop = ViewConfiguration.get(BaseView.appContext).scaledTouchSlop.toFloat()
        this.state = TouchEffectState.None
        ItemObserverHub.Holder.instance.addListener(this)
    }

        /**
         * The bitmap is recycled only if onTouchEvent created it. The selection installed by
         * setListener is then cleared, and the observer registration is removed.
         */
        override fun onRelease() {
        super.onRelease()
        listener?.clear()
        if (::adjustButtonBitmap.isInitialized) {
            ImageUtils.recycleBitmap(adjustButtonBitmap)
        }
        BaseView.containerItem3.setSelection(null)
        ItemObserverHub.Holder.instance.removeListener(this)
    }

        /**
         * Loads a saved ScopeItem: previewRect becomes its startRect, and the band comes from its
         * bounds mapped through rectMatrix. The hard cast throws ClassCastException for any other
         * style. The ratios are recomputed without notifying the listener.
         */
        override fun onTouch(layerItem: SelectiveStyle) {
        val volumeItem = layerItem as ScopeItem
        val previewRectVisibleBounds = volumeItem.bounds
        val originRectVisibleBounds = volumeItem.startRect
        previewRect.set(originRectVisibleBounds)
        val mapRect = RectF(previewRectVisibleBounds)
        val rectMatrix = ContainerMatrixState.rectMatrix
        rectMatrix.mapRect(mapRect, previewRectVisibleBounds)

        // A mapped band that is empty or inverted leaves the handles unchanged.
        if (mapRect.left >= mapRect.right) {
            return
        }

        updateScopeBounds()
        updateValidBounds()

        halfSpan = mapRect.width() / 2f
        // A band narrower than the button is widened to 2 * buttonRadius about its center, then
        // shifted back inside validBounds. For example, with r 30, a mapped band of 0..10 becomes
        // -25..35 and then 0..60.
        if ((halfSpan < buttonRadius) and (validBounds.width() > buttonRadius)) {
            halfSpan = buttonRadius
            mapRect.set(
                mapRect.centerX() - halfSpan,
                mapRect.top,
                mapRect.centerX() + halfSpan,
                mapRect.bottom
            )
            if (mapRect.left < validBounds.left) {
                val offset = validBounds.left - mapRect.left
                mapRect.left = validBounds.left
                mapRect.right += offset
            }
            if (mapRect.right >= validBounds.right) {
                val offset = mapRect.right - validBounds.right
                mapRect.left -= offset
                mapRect.right = validBounds.right
            }
        }

        leftHandle.x = mapRect.left
        rightHandle.x = mapRect.right
        clampHandles()
        updateScopeRect()
        updateScopeRatios(scopeRect, false)
    }

        /**
         * Picks the gesture. When the band is at least 2 * buttonRadius wide, a handle button is
         * tried first; otherwise a touch inside the band moves the whole band, and any other touch
         * gives None. The buttons sit at the band edges at mid container height and are hit within
         * buttonRadius + touchSlop, nearest first. For example, with r 30 and slop 16, a touch 40
         * px from the left button selects it.
         */
        override fun onTouchDown(p: PointF, x: Float, y: Float) {
        state = if (2 * buttonRadius <= scopeRect.width()) {
            val buttonPoints = arrayOf(
                PointF(scopeRect.left, previewContainer.height / 2f),
                PointF(scopeRect.right, previewContainer.height / 2f)
            )
            var closestHandle = -1
            var minDistance = Float.MAX_VALUE

            for (i in 0..1) {
                val handlePoint = buttonPoints[i]
                val deltaX = handlePoint.x - x
                val deltaY = handlePoint.y - y
                val distanceToHandle = sqrt((deltaX * deltaX + deltaY * deltaY).toDouble()).toFloat()

                if (distanceToHandle <= buttonRadius + touchSlop && minDistance > distanceToHandle) {
                    closestHandle = i
                    minDistance = distanceToHandle
                }
            }

            // In onDetachMove, renderConfig.right true selects the left handle and false the right
            // one.
            when (closestHandle) {
                0 -> {
                    renderConfig.adjustType = 2
                    renderConfig.right = true
                    renderConfig.bottom = true
                    TouchEffectState.ScopeSingle
                }
                1 -> {
                    renderConfig.adjustType = 2
                    renderConfig.right = false
                    renderConfig.bottom = false
                    TouchEffectState.ScopeSingle
                }
                else -> {
                    if (scopeRect.contains(x, y)) {
                        TouchEffectState.Main
                    } else {
                        TouchEffectState.None
                    }
                }
            }
        } else {
            if (scopeRect.contains(x, y)) {
                TouchEffectState.Main
            } else {
                TouchEffectState.None
            }
        }

        // Stores the down point for isNearTouch and marks the gesture as pressed and not yet
        // moved.
        wasScaled = false
        pressed = true
        downX = x
        downY = y
    }

        /**
         * Resets the gesture state when the last pointer leaves; pressed stays set until
         * onTouchUp.
         */
        override fun onPointerCountChanged(count: Int) {
        if (count == 0) {
            wasScaled = false
            downX = 0f
            downY = 0f
            state = TouchEffectState.None
        }
    }

        /**
         * Ends the gesture and clears pressed, so clampHandles enforces the spacing again; it then
         * calls ContainerMatrixState.resetContainerState.
         */
        override fun onTouchUp(x: Float, y: Float) {
        wasScaled = false
        pressed = false
        downX = 0f
        downY = 0f
        state = TouchEffectState.None
        ContainerMatrixState.resetContainerState()
    }
}
