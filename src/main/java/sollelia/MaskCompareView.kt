/*
 * Runs a before/after split comparison over the image preview. onTouchEvent prepares pixel sizes,
 * the arrow bitmap, the paint and two labels and registers with ItemObserverHub; onRegionUpdated
 * and onChanged then remap the preview into previewBounds through ContainerMatrixState and relay
 * the labels. Drags reach onDetachMove, which moves the divider at splitX, splitY, clips the
 * labels at it and reports the split as a fraction of the preview width to a weakly held
 * SplitListener. draw only installs a CompareViewDrawer on the current item. The touch callbacks
 * keep tapped, pressed and wasScaled so isDraggable and isAdjustable can tell a tap from a move.
 */
package sollelia

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.view.Gravity
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.callback.RectUpdateListener
import com.alnolix.midaza.AppApplication
import com.google.firebase.storage.CompareViewDrawer
import app.container.ContainerMatrixState
import doodle.DistanceUtil
import doodle.WeightedDistanceUtil
import app.geom.IntSize
import app.image.DisplayUtils
import app.image.ImageUtils
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt
import layout.CropRegionTracker
import layout.ItemObserverHub
import logging.Logger2
import androidx.core.math.MathUtils
import app.model2.Transform2D
import app.model2.Scene
import midaza.bodyeditor.faceapp.R
import selective.SelectiveStyle
import java.lang.ref.WeakReference

class MaskCompareView : BaseTouchHandler(), ItemObserverHub.Callback, RectUpdateListener {
    /**
     * While comparing, adjusting is allowed only until the gesture has passed the touch slop and
     * set wasScaled.
     */
    override fun isAdjustable() = if (compareEnabled) !wasScaled else true

    /**
     * Moves the divider to the touch point, held inside the visible part of previewBounds; y also
     * stays half the arrow bitmap, less offsetPx, from the top and bottom edges so the arrow
     * remains on screen.
     */
    override fun onDetachMove(
        point: PointF,
        rawX: Float,
        rawY: Float,
        x: Float,
        y: Float
    ) {
        val spacing = 0f
        val realPreview: RectF = previewBounds
        val clampedX = MathUtils.clamp(x, realPreview.left, realPreview.right)
        var expectedY = MathUtils.clamp(y, realPreview.top, realPreview.bottom)
        // Keep the divider inside the visible part of the preview
        val minX = if (realPreview.left < 0f) spacing else realPreview.left
        var expectedX = if (clampedX < minX) minX else clampedX
        val maxRight = if (realPreview.right > viewWidth) viewWidth else realPreview.right
        expectedX = if (expectedX > maxRight) maxRight else expectedX
        this.splitX = expectedX
        val minTopSpacing = if (realPreview.top < 0f) spacing else realPreview.top
        val minTop = minTopSpacing + halfBitmapWidth - offsetPx
        expectedY = if (expectedY < minTop) minTop else expectedY
        val maxBottom = if (realPreview.bottom > viewHeight) viewHeight else realPreview.bottom
        val maxY = maxBottom - halfBitmapWidth + offsetPx
        expectedY = if (expectedY > maxY) maxY else expectedY
        this.splitY = expectedY
        clipLabels(expectedX.toInt())
        // The ratio uses clampedX, bounded only by previewBounds: with left -100, width 1200 and x
        // -50, splitX becomes 0 but the ratio is 50 / 1200, about 0.042.
        notifySplit((clampedX - realPreview.left) / realPreview.width(), from = true)
    }

    /**
     * Layout moves, detach taps and scale/rotate moves are ignored; only onDetachMove moves the
     * divider.
     */
    override fun onLayoutMove(
        point: PointF,
        rawX: Float,
        rawY: Float,
        x: Float,
        y: Float
    ) {
    }

    override fun onDetachTap(
        point: PointF,
        x: Float,
        y: Float
    ) {
    }

    override fun onScaleRotateMove(point: PointF, rawX: Float, rawY: Float, x: Float, y: Float) {
    }

    companion object {
        private const val TAG = "GLSolleLiaEnhanceCompare"

        @JvmStatic
        fun appContext(): Context = AppApplication.mContext
    }

    /**
     * Preview rectangle in container coordinates, from CropRegionTracker or onRegionUpdated;
     * recalculateViewport maps it into previewBounds.
     */
    val previewRect = RectF()

    var containerSize = IntSize(0, 0)
    var viewWidth: Float = 0f
    var viewHeight: Float = 0f

    private var scaledBitmap: Bitmap? = null
    var halfBitmapWidth: Float = 0f
    private var strokeWidth: Float = 0f
    private var verticalMargin: Int = 0
    private var horizontalMargin: Int = 0
    /**
     * One dp in pixels, letting the arrow overlap the top and bottom edges by that much.
     */
    private var offsetPx: Int = 0
    private val labelTextSize: Float = 12f
    private var labelMinHeight: Int = 0
    private var labelMinWidth: Int = 0
    private var labelPaddingH: Int = 0
    private var labelPaddingV: Int = 0

    /**
     * previewRect mapped through ContainerMatrixState.rectMatrix into view coordinates; it may lie
     * partly outside 0..viewWidth or 0..viewHeight, so callers clamp to those limits.
     */
    val previewBounds: RectF = RectF()

    var compareEnabled: Boolean = false
    var labelContainer: FrameLayout? = null
    private var beforeLabel: TextView? = null
    private var afterLabel: TextView? = null
    /**
     * -1 marks an unset divider, which onResume replaces with the view centre.
     */
    var splitX: Float = -1f
    var splitY: Float = -1f
    /**
     * Held weakly, so a cleared reference silently drops notifications.
     */
    var callbackRef: WeakReference<SplitListener>? = null
    private var touchDownX: Float = 0f
    private var touchDownY: Float = 0f
    private var tapped: Boolean = false
    private var pressed: Boolean = false
    private var touchSlop: Float = 20f
    var drawListener: CompareViewDrawer? = null

    /**
     * Remaps previewRect into previewBounds, then repositions and re-measures the labels and lays
     * their container out at full view size; the label work runs only once both labels exist.
     */
    fun recalculateViewport() {
        val realViewport = ContainerMatrixState.rectMatrix
        Logger2.log(TAG, "calculateRealViewport $realViewport")
        realViewport.mapRect(previewBounds, previewRect)
        if (beforeLabel != null && afterLabel != null) {
            val container = labelContainer ?: return
            try {
                val widthSpec = View.MeasureSpec.makeMeasureSpec(viewWidth.toInt(), View.MeasureSpec.EXACTLY)
                val heightSpec =
                    View.MeasureSpec.makeMeasureSpec(viewHeight.toInt(), View.MeasureSpec.UNSPECIFIED)
                val beforeParams = (beforeLabel!!.layoutParams as FrameLayout.LayoutParams)
                // layoutLabel gets the height from the previous measure pass, since the labels are
                // measured only afterwards.
                layoutLabel(true, beforeParams, beforeLabel!!.measuredHeight)
                beforeLabel!!.layoutParams = beforeParams
                var afterParams = (afterLabel!!.layoutParams as FrameLayout.LayoutParams)
                layoutLabel(false, afterParams, afterLabel!!.measuredHeight)
                afterLabel!!.layoutParams = afterParams

                beforeLabel!!.measure(widthSpec, heightSpec)
                afterLabel!!.measure(widthSpec, heightSpec)
                container.measure(
                    widthSpec,
                    View.MeasureSpec.makeMeasureSpec(viewHeight.toInt(), View.MeasureSpec.EXACTLY)
                )
                // Failures such as a label without FrameLayout params are printed and the relayout
                // is abandoned.
                container.layout(0, 0, viewWidth.toInt(), viewHeight.toInt())
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Builds a white, centred label; the new TextView is unmeasured, so layoutLabel sees a height
     * of 0 here and recalculateViewport corrects the position later.
     */
    private fun createLabel(before: Boolean): TextView {
        val appContext: Context = appContext()
        val textView = TextView(appContext)
        textView.setText(if (before) R.string.before else R.string.after)
        textView.setTextSize(labelTextSize)
        textView.setTextColor(Color.WHITE)
        textView.setMinHeight(labelMinHeight)
        textView.setMinWidth(labelMinWidth)
        textView.setGravity(Gravity.CENTER)
        textView.setPadding(labelPaddingH, labelPaddingV, labelPaddingH, labelPaddingV)
        textView.setBackgroundResource(R.drawable.bg_ripple_rect_alpha70_r14)
        val measuredHeight: Int = textView.getMeasuredHeight()
        val params =
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutLabel(before, params, measuredHeight)
        textView.setLayoutParams(params)
        return textView
    }

    /**
     * from is true when called from onDetachMove and onRegionUpdated, false from onChanged.
     */
    fun notifySplit(ratio: Float, from: Boolean) {
        val listener = callbackRef?.get()
        listener?.onSplitChanged(ratio, from)
    }

    /**
     * Pins the before label top-left and the after label top-right of the visible preview, inset
     * by the margins; with viewWidth 1080, bounds.right 1000 and horizontalMargin 10, the after
     * label's right margin is 90.
     */
    private fun layoutLabel(before: Boolean, params: FrameLayout.LayoutParams, labelHeight: Int) {
        val bounds = previewBounds ?: return
        if (before) {
            params.gravity = Gravity.TOP or Gravity.START
            val left = max(bounds.left, 0f).toInt() + horizontalMargin
            params.leftMargin = left
            params.marginStart = left
        } else {
            params.gravity = Gravity.TOP or Gravity.END
            val right = min(bounds.right, viewWidth.toFloat())
            val rightMargin = (viewWidth - right + horizontalMargin).toInt()
            params.rightMargin = rightMargin
            params.marginEnd = rightMargin
        }
        val top = max(bounds.top, 0f).toInt() + verticalMargin
        // Center the label vertically when it does not fit below the top margin
        if (top + labelHeight > bounds.bottom) {
            // Floored at verticalMargin: bounds 0..40, label height 48, verticalMargin 16 give 16
            // + 48 = 64 > 40, a centred offset of -4, and a top margin of 16.
            params.topMargin = max(
                (bounds.top + (bounds.height() - labelHeight) / 2).toInt(),
                verticalMargin
            )
        } else {
            params.topMargin = top
        }
    }

    /**
     * Remaps the preview when a transform arrives and, while comparing, re-reports the current
     * split ratio with from = false.
     */
    override fun onChanged(scene: Transform2D?) {
        scene?.let {
            recalculateViewport()
        }
        if (compareEnabled) {
            if (previewBounds != null) {
                notifySplit(((splitX - previewBounds.left) / previewBounds.width()), from = false)
            } else {
                notifySplit(splitX - viewWidth, from = false)
            }
        }
    }

    /**
     * Takes the new preview rect and container size, remaps the preview, pulls the divider back
     * inside the visible bounds with the same rules as onDetachMove, and reports the ratio.
     */
    override fun onRegionUpdated(previewRect: RectF, previewContainer: IntSize, containerItem: Scene) {
        containerSize.width = previewContainer.width
        containerSize.height = previewContainer.height
        this.previewRect.set(previewRect)
        viewWidth = containerSize.width.toFloat()
        viewHeight = containerSize.height.toFloat()
        recalculateViewport()
        // The ref is filled after construction, so the listener receives a holder pointing back to
        // itself.
        val layoutListener = Ref.ObjectRef<android.view.View.OnLayoutChangeListener?>()
        layoutListener.element = MaskLayoutListener(this, layoutListener)
        labelContainer?.addOnLayoutChangeListener(layoutListener.element!!)
        val clampedX = MathUtils.clamp(splitX, previewBounds.left, previewBounds.right)
        var clampedY = MathUtils.clamp(splitY, previewBounds.top, previewBounds.bottom)
        val minX = if (previewBounds.left < 0f) 0f else previewBounds.left
        val clampedFinalX = if (clampedX < minX) minX else clampedX
        val maxRight = if (previewBounds.right > viewWidth) viewWidth else previewBounds.right
        splitX = if (clampedFinalX > maxRight) maxRight else clampedFinalX
        val minTopSpacing = if (previewBounds.top < 0f) 0f else previewBounds.top
        val minTop = minTopSpacing + halfBitmapWidth - offsetPx
        clampedY = if (clampedY < minTop) minTop else clampedY
        val maxBottom = if (previewBounds.bottom > viewHeight) viewHeight else previewBounds.bottom
        val maxY = maxBottom - halfBitmapWidth + offsetPx
        splitY = if (clampedY > maxY) maxY else clampedY
        clipLabels(splitX.toInt())
        notifySplit((clampedX - previewBounds.left) / previewBounds.width(), from = true)
    }

    /**
     * Clips each label where it crosses the divider: the before label keeps what lies left of
     * splitX, the after label what lies right.
     */
    private fun clipLabels(splitX: Int) {
        if (beforeLabel != null) {
            val width = beforeLabel!!.measuredWidth
            val right = width + (beforeLabel!!.layoutParams as FrameLayout.LayoutParams).marginStart
            if (right > splitX) {
                // With marginStart 10, width 100 and splitX 60, the right edge 110 passes 60, so
                // only the first 50 pixels stay visible.
                val maxWidth = splitX - (beforeLabel!!.layoutParams as FrameLayout.LayoutParams).marginStart
                beforeLabel!!.setClipBounds(Rect(0, 0, maxWidth, beforeLabel!!.measuredHeight))
            } else {
                beforeLabel!!.setClipBounds(Rect(0, 0, width, beforeLabel!!.measuredHeight))
            }
        }
        if (afterLabel != null) {
            val width = afterLabel!!.measuredWidth
            val right = width + (afterLabel!!.layoutParams as FrameLayout.LayoutParams).marginEnd
            if (right.toFloat() > viewWidth - splitX) {
                // The after label spans viewWidth - marginEnd - width to viewWidth - marginEnd;
                // with viewWidth 1080, width 100, marginEnd 10 and splitX 1000, 110 > 80, so the
                // clip starts 30 pixels in, exactly at x 1000.
                val maxWidth =
                    (right - viewWidth + splitX.toFloat()).toInt()

                afterLabel!!.setClipBounds(
                    Rect(
                        maxWidth,
                        0,
                        width,
                        afterLabel!!.measuredHeight
                    )
                )
            } else {
                afterLabel!!.setClipBounds(Rect(0, 0, width, afterLabel!!.measuredHeight))
            }
        }
    }

    /**
     * Draws nothing itself; it makes the current item's selection this handler's
     * CompareViewDrawer, created once and reassigned only when another selection is set.
     */
    override fun draw(canvas: Canvas) {
        val item = BaseView.requestManager.currentItem
        if (item != null) {
            if (this.drawListener == null) {
                this.drawListener = CompareViewDrawer(this)
            }
            if (item.selection != this.drawListener) {
                item.selection = this.drawListener
            }
        }
    }

    /**
     * Drawn by the scene through CompareViewDrawer: while comparing, the divider line at splitX across the
     * visible preview and the arrow handle centred on (splitX, splitY).
     */
    fun drawCompare(canvas: Canvas) {
        // Clearing comes first, so with comparing off the layer is left empty.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        if (!compareEnabled) return
        val count = canvas.save()
        canvas.clipRect(previewBounds)
        canvas.drawLine(splitX, previewBounds.top, splitX, previewBounds.bottom, strokePaint)
        // The arrow is skipped until onTouchEvent has scaled the bitmap.
        scaledBitmap?.let { canvas.drawBitmap(it, splitX - it.width / 2f, splitY - it.height / 2f, null) }
        canvas.restoreToCount(count)
    }

    /**
     * The ratio is the divider's offset from previewBounds.left as a fraction of its width.
     */
    fun interface SplitListener {
        fun onSplitChanged(ratio: Float, fromUser: Boolean)
    }

    override fun onPause() {
        labelContainer?.layout(0, 0, viewWidth.toInt(), viewHeight.toInt())
    }

    override fun onResume() {
        // An unset splitX gives -1 + 1 = 0 < 0.005, placing the divider at the view centre, e.g.
        // (540, 960) for a 1080x1920 container.
        if (splitX + 1f < 0.005f) {
            splitX = viewWidth / 2f
            splitY = viewHeight / 2f
        }
        val container = labelContainer ?: return
        val widthSpec = View.MeasureSpec.makeMeasureSpec(viewWidth.toInt(), View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(viewHeight.toInt(), View.MeasureSpec.EXACTLY)
        // Measuring the container gives the labels measured widths before clipLabels reads them.
        container.measure(widthSpec, heightSpec)
        clipLabels(splitX.toInt())
    }

    /**
     * For a non-null style, sets up compare mode: reads size and preview rect from
     * CropRegionTracker, converts dp sizes to pixels, scales the arrow, styles strokePaint, builds
     * the labels, registers for scene and layout changes, and leaves state at Main.
     */
    override fun onTouchEvent(s: SelectiveStyle?) {
        if (s == null) {
            return
        }
        containerSize = CropRegionTracker.getInstance().size
        previewRect.set(CropRegionTracker.getInstance().bounds)
        viewWidth = containerSize.width.toFloat()
        viewHeight = containerSize.height.toFloat()
        strokeWidth = DisplayUtils.dpToPx(appContext(), 1.5f).toFloat()
        verticalMargin = DisplayUtils.dpToPx(appContext(), 16f)
        horizontalMargin = DisplayUtils.dpToPx(appContext(), 10f)
        offsetPx = DisplayUtils.dpToPx(BaseView.getAppContext(), 1f)
        labelMinHeight = DisplayUtils.dpToPx(appContext(), 24f)
        labelMinWidth = DisplayUtils.dpToPx(appContext(), 50f)
        labelPaddingH = DisplayUtils.dpToPx(appContext(), 8f)
        labelPaddingV = DisplayUtils.dpToPx(appContext(), 3f)
        // The arrow's longest side becomes a fifteenth of the container width, halved when
        // BaseView.isAvailable; the division is on integers, so width 1000 gives 66, or 33 halved.
        scaledBitmap = if (BaseView.isAvailable)
            ImageUtils.scaleToMaxSide(
                arrowBitmap,
                containerSize.width / 15 * 0.5f
            )
        else
            ImageUtils.scaleToMaxSide(arrowBitmap, (containerSize.width / 15).toFloat())
        halfBitmapWidth = scaledBitmap!!.width / 2f
        iconSize = DisplayUtils.dpToPx(BaseView.getAppContext(), 3f).toFloat()
        ItemObserverHub.Holder.instance.addListener(this)
        strokePaint?.apply {
            setColor(Color.WHITE)
            setStyle(Paint.Style.FILL)
            setStrokeWidth(this@MaskCompareView.strokeWidth)
        }
        // Settings are synced into ContainerMatrixState before recalculateViewport reads its
        // rectMatrix.
        ContainerMatrixState.syncFromSettings()
        recalculateViewport()
        labelContainer = FrameLayout(appContext())
        beforeLabel = createLabel(true)
        labelContainer?.addView(beforeLabel)
        afterLabel = createLabel(false)
        labelContainer?.addView(afterLabel)
        val layoutListener = Ref.ObjectRef<android.view.View.OnLayoutChangeListener?>()
        layoutListener.element = MaskLayoutListener(this, layoutListener)
        labelContainer?.addOnLayoutChangeListener(layoutListener.element!!)
        touchSlop = ViewConfiguration.get(BaseView.getAppContext()).scaledTouchSlop.toFloat()
        state = TouchEffectState.Main
    }

    /**
     * Drops the drawer, clears the selection on BaseView.containerItem3, unregisters from
     * ItemObserverHub and recycles the scaled arrow.
     */
    override fun onRelease() {
        super.onRelease()
        drawListener = null
        BaseView.containerItem3.selection = null
        ItemObserverHub.Holder.instance.removeListener(this)
        ImageUtils.recycleBitmap(scaledBitmap)
    }

    /**
     * Starts a gesture with all flags cleared and records its start point for the slop test in
     * dispatchTouchMove.
     */
    override fun onTouchDown(point: PointF, x: Float, y: Float) {
        state = TouchEffectState.Main
        tapped = false
        wasScaled = false
        pressed = false
        touchDownX = x
        touchDownY = y
    }

    override fun dispatchTouchMove(
        point: PointF,
        rawX: Float,
        rawY: Float,
        x: Float,
        y: Float
    ) {
        // Once state is None, moves are dropped without reaching the base handler.
        if (state == TouchEffectState.None) return
        if (!wasScaled && !tapped) {
            val dx = x - touchDownX
            val dy = y - touchDownY
            val dist = DistanceUtil.scaledDelta(x, touchDownX, abs(dx))
            val distStep = WeightedDistanceUtil.weightedDistance(y, touchDownY, abs(dy), dist)
            // Once the square root of the combined delta is not below touchSlop, the gesture
            // counts as a move until the next touch down; a NaN value also passes, since the test
            // is a negated less-than.
            if (!(sqrt(distStep.toDouble()) < touchSlop)) {
                wasScaled = true
                pressed = false
                state = TouchEffectState.ScopeSingle
            }
        }
        super.dispatchTouchMove(point, rawX, rawY, x, y)
    }

    /**
     * A gesture that never passed the slop ends as a tap, which lets isDraggable return true while
     * comparing.
     */
    override fun onTouchEnd(point: PointF, x: Float, y: Float) {
        if (wasScaled) {
            return
        }
        pressed = true
        tapped = true
    }

    /**
     * Any pointer-count change sets state None, so later moves are ignored, while pressed keeps
     * isDraggable true.
     */
    override fun onPointerCountChanged(pointerCount: Int) {
        if (pointerCount == 0) {
            pressed = true
            tapped = false
            state = TouchEffectState.None
            return
        }
        pressed = true
        tapped = false
        state = TouchEffectState.None
    }

    /**
     * Clears every gesture flag and the start point, then resets ContainerMatrixState.
     */
    override fun onTouchUp(x: Float, y: Float) {
        pressed = false
        wasScaled = false
        tapped = false
        state = TouchEffectState.None
        touchDownX = 0f
        touchDownY = 0f
        ContainerMatrixState.resetContainerState()
    }

    /**
     * Outside compare mode dragging is always allowed; in it, only after tapped or pressed was
     * set.
     */
    override fun isDraggable(): Boolean {
        return if (compareEnabled) {
            tapped || pressed
        } else {
            true
        }
    }
}
