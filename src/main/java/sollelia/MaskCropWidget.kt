/*
 * Draws a dimmed mask with a crop box over a displayed image and lets touch gestures move it, drag
 * its edges and corners, and pinch it, all in view pixels. A config call, either onTouchEvent or
 * onTouch, centres imageRect in the tracked view size through updateImageRect and then fits or
 * restores cropRect. onRegionUpdated later rescales both rects when the preview rectangle changes.
 * onTouchDown picks a handle, a pivot and renderConfig flags, dispatchTouchMove holds moves back
 * until the touch slop is passed, and the edits happen in onLayoutMove, onScaleRotateMove and
 * onScale. onTouchUp and onPointerCountChanged reset the shared pinch state, and getNormalizedCrop
 * reports the crop as fractions of imageRect.
 */
package sollelia

import sollelia.BaseView.Companion as AppUtils
import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.view.ViewConfiguration
import android.view.animation.DecelerateInterpolator
import app.events.EventBus
import app.callback.RectUpdateListener
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import geometry.NormalizedRect
import app.events.model.CropStartEvent
import app.geom.IntSize
import graphics.RectUtils
import layout.CropRegionTracker
import touchmode.TouchMode
import app.model2.Scene
import app.editor.adapter.PaintItemTypeResolver
import midaza.bodyeditor.faceapp.R
import selective.ScopeItem
import selective.SelectiveStyle
import app.editor.TouchUtils
import app.image.DisplayUtils
import logging.Logger2
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.sqrt

/**
 * This widget draws and edits a crop box in view pixels. cropRect stays inside imageRect, either
 * freely in cropMode 1 or locked to the ratio given by getRatioWidth and getRatioHeight.
 */
class MaskCropWidget : BaseTouchHandler(), RectUpdateListener {

    // --- 业务状态 ---
    private var isCompactLayout = false
    /**
     * Set from the config's sideSwapped in onTouch. It swaps the ratio pair that mode 0 uses, and
     * it inverts the height-per-width factor current in every ratio-locked edit.
     */
    var isPortrait = false
    /**
     * True when the first pointer went down inside cropRect. onScaleRotateMove bails out when both
     * pointer flags are set, and onScale runs only when both are set.
     */
    private var mFirstPointHitCircle = false
    /**
     * Set in onTouchEnd from whether a release without dragging landed inside cropRect.
     * onPointerCountChanged(0) and onTouchUp clear it.
     */
    private var mSecondPointHitCircle = false
    /**
     * Lets onScaleRotateMove and onScale post CropStartEvent once per gesture. It is reset in
     * onTouchUp and in onPointerCountChanged. onLayoutMove posts on every move and does not read
     * it.
     */
    var eventSent = false
    /**
     * Start point of the current touch for the slop test in dispatchTouchMove. A value of 0 or
     * less means no point has been recorded yet, and onTouchUp resets both coordinates to 0.
     */
    private var mActionFirstX = 0f
    private var mActionFirstY = 0f
    /**
     * Set true when the animator starts and false when it ends, so recalculateFrameRect can cancel
     * a running animation before it reuses the animator.
     */
    private var isAnimating = false
    private var mAnimator: ValueAnimator? = null

    // --- 常量 ---
    private val insetRatio = .05f
    private val textSize = AppUtils.getAppContext().resources.getDimension(R.dimen.dp_20)
    private val transparentColor = Color.parseColor("#00000000")
    /**
     * Fill colour for the four dim bands that drawMask paints around the crop. onTouchEvent
     * assigns it to fillPaint.
     */
    private val maskColor = Color.parseColor("#661C1C1C")
    /**
     * Dims the image outside the crop. Its colour is assigned in onTouchEvent, not here.
     */
    private val fillPaint: Paint = PaintItemTypeResolver.createAntiAliasPaint(true).apply {
        style = Paint.Style.FILL
        flags = Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG
    }
    /**
     * Border of the crop box. onTouchEvent sets its colour to colorTertiary and its width to 3.
     */
    private val strokePaint11: Paint = PaintItemTypeResolver.createAntiAliasPaint(true).apply {
        style = Paint.Style.STROKE
        flags = Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG
    }
    /**
     * Paints the third lines. draw switches its colour between colorSecondary and transparent on
     * every frame.
     */
    private val gridPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        flags = Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG
    }
    /**
     * draw toggles its colour together with gridPaint, and onTouchEvent sets its text size from
     * textSize.
     */
    private val handlePaint = PaintItemTypeResolver.createAntiAliasPaint(true).apply {
        style = Paint.Style.FILL_AND_STROKE
        flags = Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG
    }
    private val whitePaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        color = Color.WHITE
        flags = Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG
    }

    // --- 动画 ---
    val animDuration = 200L
    /**
     * Always true, so recalculateFrameRect takes the animated path whenever it gets past its early
     * return.
     */
    private val animateRecalc = true
    /**
     * Shared by the single animator that getAnimator creates.
     */
    private val interpolator = DecelerateInterpolator()

    // --- 矩形 ---
    private val matrix = Matrix()
    /**
     * Crop taken from a config's endRect and stored relative to imageRect's top-left corner.
     * updateImageRect moves it back into view coordinates. It stays empty until onTouch sees a
     * non-empty startRect and endRect.
     */
    private val restoredRect = RectF()
    /**
     * Edits clamp it to imageRect, with the top edge of moves and free-mode edits kept 3 px below
     * imageRect.top. draw, getNormalizedCrop and onRegionUpdated all read it.
     */
    var cropRect = RectF()                // 用户裁切框
    /**
     * Written by updateImageRect, which centres it and gives it whole-pixel edges, and by
     * onRegionUpdated, which sets it to the preview rect inset by insetRatio.
     */
    private var imageRect = RectF()       // 图片显示边界
    /**
     * Whole view area starting at (0,0). Only isOutOfBounds reads it.
     */
    private val containerRectF = RectF()  // 容器边界

    // --- 尺寸常量 ---
    private val touchRadius = DisplayUtils.dp2px(AppUtils.getAppContext(), 26f)
    private val borderSpace = DisplayUtils.dp2px(AppUtils.getAppContext(), 3f)
    /**
     * Three quarters of touchRadius, so midCircle * 2 equals minSpaceWidth. onTouchEvent compares
     * the working area with the doubled value, and onTouch grows restored crops whose shorter side
     * is below midCircle.
     */
    private val midCircle = touchRadius * 3f / 4
    /**
     * Smallest side length that the edit paths restore, equal to 1.5 × touchRadius.
     */
    private val minSpaceWidth = touchRadius * 3f / 2   // 裁剪框最小边长

    // --- 缩放状态 ---
    private var halfWidth: Float = 0f
    /**
     * Pinch state: halfWidth and halfHeight are the half sizes around anchorPoint. The first
     * onScale call of a gesture builds them, and onTouchUp, onPointerCountChanged and onLayoutMove
     * zero them.
     */
    private var halfHeight: Float = 0f
    /**
     * (0,0) marks an unstarted pinch, and onScale tests for it. Because the test is x <= 0 and y
     * <= 0, a crop centred at or above-left of the origin would be re-initialised on every call.
     */
    private val anchorPoint = PointF()  // 缩放锚点
    /**
     * Distance from anchorPoint to the nearer image side on each axis, so a pinched box cannot
     * cross imageRect.
     */
    private var maxHalfWidth: Float = 0f
    private var maxHalfHeight: Float = 0f
    /**
     * Floor for the pinch half sizes: half of minSpaceWidth, or the box's own halves when it is
     * already at or under that minimum.
     */
    private var minHalfWidth: Float = 0f
    private var minHalfHeight: Float = 0f
    /**
     * onScale returns early when this is false. onTouchEvent clears it when the configured crop's
     * shorter side is below minSpaceWidth, and updateImageRect sets it again when that side
     * reaches minSpaceWidth.
     */
    private var isScalable = true

    // --- 裁剪比例 ---
    var cropMode = 1
    /**
     * Ratio pair for cropMode 1, read by getRatioWidth and getRatioHeight. Each config that
     * selects mode 1 resets it to 1:1. cropMode picks the ratio: 0 follows the image, 1 is free,
     * and the other listed numbers map to fixed pairs.
     */
    val ratioPointF = PointF(1f, 1f)

    // --- 触摸 handle 标记 ---
    private var mTouchSlop = 20
    /**
     * Pivot that the ratio-locked edge drags pass to RectUtils.scaleRect. onTouchDown sets it from
     * the handle that was hit, and -1 means it has not been set yet.
     */
    private var scaleCenterX = -1f
    private var scaleCenterY = -1f
    /**
     * Reused by isHitHandle for every test, so each call overwrites it.
     */
    private val touchRectF = RectF()

    /**
     * Always false for this widget.
     */
    override fun isDraggable(): Boolean {
        return false
    }

    /**
     * Ignores pos and the action coordinates. It maps (x, y) with an identity matrix against
     * containerRectF and returns what TouchUtils.isOutsidePreview reports for the container's
     * size.
     */
    override fun isOutOfBounds(
        pos: PointF,
        x: Float,
        y: Float,
        actionX: Float,
        actionY: Float
    ): Boolean =
        TouchUtils.isOutsidePreview(
            TouchUtils.mapToPreview(x, y, containerRectF, Matrix()),
            containerRectF.width(),
            containerRectF.height()
        )

    /**
     * onTouchEnd sets isUpEvent and onTouchDown clears it. This therefore reports true only after
     * a release that neither dragged nor tapped inside the crop.
     */
    override fun isAdjustable(): Boolean = isUpEvent

    /**
     * Detached moves do nothing for this widget.
     */
    override fun onDetachMove(pos: PointF, dx: Float, dy: Float, actionX: Float, actionY: Float) {
    }

    /**
     * Detached taps do nothing for this widget.
     */
    override fun onDetachTap(pos: PointF, x: Float, y: Float) {
    }

    /**
     * Width term of the locked ratio. Mode 0 uses imageRect's width, or its height when isPortrait
     * is set, which swaps the pair. Mode 1 uses ratioPointF. Example: mode 3 gives 4 against
     * getRatioHeight's 5, a 4:5 box, and mode 13 gives 2.35 against a height term of 1. Modes not
     * listed give 1.
     */
    fun getRatioWidth(): Float {
        return when (cropMode) {
            0 -> if (isPortrait) imageRect.height() else imageRect.width()
            1 -> ratioPointF.x
            2 -> 1f
            3 -> 4f
            5 -> 2f
            6, 7 -> 3f
            8 -> 4f
            11 -> 9f
            12 -> 16f
            13 -> 2.35f
            else -> 1f
        }
    }

    /**
     * Height term that pairs with getRatioWidth. Callers only divide one term by the other, so
     * only the quotient matters. Mode 13 has no entry here and takes the default of 1.
     */
    fun getRatioHeight(): Float {
        return when (cropMode) {
            0 -> if (isPortrait) imageRect.width() else imageRect.height()
            1 -> ratioPointF.y
            2 -> 1f
            3 -> 5f
            5 -> 3f
            6 -> 2f
            7 -> 4f
            8 -> 3f
            11 -> 16f
            12 -> 9f
            else -> 1f
        }
    }

    /**
     * Applies a ScopeItem config. Null or any other SelectiveStyle is ignored.
     */
    override fun onTouchEvent(switchInfo: SelectiveStyle?) {
        if (switchInfo == null || switchInfo !is ScopeItem) return

        val params = switchInfo
        // The working area is the tracker's bounds shrunk by insetRatio on every side, so each
        // axis loses twice that fraction. Example: bounds of 1000×800 give w = 50 and h = 40,
        // leaving a 900×720 rect.
        val rect = RectF(CropRegionTracker.getInstance().bounds)
        val w = rect.width() * insetRatio
        val h = rect.height() * insetRatio
        rect.inset(w, h)
        val viewSize = CropRegionTracker.getInstance().getSize()
        // Paint colours and strokes are set here, on each config. The grid and handle paints start
        // transparent, and draw shows them later.
        fillPaint.color = maskColor
        strokePaint11.color = colorTertiary
        strokePaint11.strokeWidth = 3f
        strokePaint11.setShadowLayer(1f, 0f, 0f, 0)
        gridPaint.color = transparentColor
        gridPaint.strokeWidth = 3f
        gridPaint.setShadowLayer(1f, 0f, 0f, 0)
        handlePaint.color = transparentColor
        handlePaint.textSize = textSize
        handlePaint.setShadowLayer(1f, 0f, 0f, 0)
        val mWidth = rect.width()
        val mHeight = rect.height()
        // Shorter side of the working area. Compact layout is chosen when it is below midCircle *
        // 2, which equals minSpaceWidth. The flag is only ever set to true here.
        val mByWidth = if (mWidth > mHeight) mHeight else mWidth
        if (midCircle * 2 > mByWidth) {
            isCompactLayout = true
        }
        // Spans the full tracked view size and is used by isOutOfBounds.
        containerRectF.set(0f, 0f, viewSize.width.toFloat(), viewSize.height.toFloat())
        val mode = params.index
        // The mode is set first, so that updateImageRect fits the crop to this mode's ratio.
        cropMode = mode
        // Centres an image of the working area's size and fits or restores cropRect for the mode
        // set just above.
        updateImageRect(rect.width(), rect.height())
        // Both branches call recalculateFrameRect the same way, and mode 1 also resets ratioPointF
        // to 1:1. With animate false that call returns at once, so cropRect stays as
        // updateImageRect left it.
        if (mode == 1) {
            ratioPointF.set(1f, 1f)
            recalculateFrameRect(animDuration, false)
        } else {
            recalculateFrameRect(animDuration, false)
        }

        // Both branches give a third of the crop's shorter side. It is used as the handle
        // half-size for the corner test until onTouchDown recomputes it.
        iconSize = if (isCompactLayout) {
            min(cropRect.width() / 3f, cropRect.height() / 3f)
        } else {
            min(cropRect.width() / 3f, cropRect.height() / 3f)
        }

        // When the crop's shorter side starts below minSpaceWidth, pinch scaling is turned off for
        // this config, because onScale checks isScalable. updateImageRect turns it back on for a
        // later config with a larger crop.
        val currentMinSpaceWidth = cropRect.width()
        // The shorter side is compared with minSpaceWidth. A box smaller than that cannot be
        // pinched until a later config makes it larger.
        val currentMinSpaceHeight = cropRect.height()
        val cropMinLen = if (currentMinSpaceWidth > currentMinSpaceHeight) currentMinSpaceHeight else currentMinSpaceWidth
        if (cropMinLen < minSpaceWidth) {
            isScalable = false
        }
        // Replaces the default slop of 20 with the platform's scaled touch slop, the distance
        // dispatchTouchMove requires before it passes moves on.
        mTouchSlop = ViewConfiguration.get(AppUtils.getAppContext()).scaledTouchSlop
        Logger2.log(4, "parseConfig", " mCropRect $cropRect")
        // Starts idle, so draw hides the grid until a touch.
        state = TouchEffectState.None
    }

    /**
     * 整体移动裁剪框
     */
    override fun onLayoutMove(pos: PointF, dx: Float, dy: Float, actionX: Float, actionY: Float) {

        // Clears the pinch state, so a later onScale re-anchors on the moved box rather than on
        // its old centre.
        Logger2.log(4, " GLSolleLiaCrop ", " onLayerMode ")
        halfWidth = 0f
        halfHeight = 0f
        anchorPoint.set(0f, 0f)
        maxHalfWidth = 0f
        maxHalfHeight = 0f

        // Moves all four edges by the same amount, which keeps the box's size.
        val left = cropRect.left + dx
        cropRect.left = left
        cropRect.right += dx
        val right = cropRect.right
        val top = cropRect.top + dy
        cropRect.top = top
        cropRect.bottom += dy
        val bottom = cropRect.bottom

        // 防止裁剪框移出图片区域
        val leftOverflow = left - imageRect.left
        // Each overflow shifts the whole box back and keeps its size. Example: imageRect.left 100,
        // cropRect.left 110 and dx -20 give left 90 and an overflow of -10, so left returns to 100
        // and right moves by +10. If the box is wider than the image, the right-side correction
        // runs second and wins.
        if (leftOverflow < 0) {
            cropRect.left = left - leftOverflow
            cropRect.right = right - leftOverflow
        }
        val newRight = cropRect.right
        val rightOverflow = newRight - imageRect.right
        if (rightOverflow > 0) {
            cropRect.left -= rightOverflow
            cropRect.right = newRight - rightOverflow
        }
        // The top keeps a 3 px margin, so the box stops with its top at imageRect.top + 3.
        // clampCropRect and onScale's height limit use the same margin.
        val topOverflow = top - imageRect.top - 3f
        if (topOverflow < 0) {
            cropRect.top = top - topOverflow
            cropRect.bottom = bottom - topOverflow
        }
        val newBottom = cropRect.bottom
        val bottomOverflow = newBottom - imageRect.bottom
        if (bottomOverflow > 0) {
            cropRect.top -= bottomOverflow
            cropRect.bottom = newBottom - bottomOverflow
        }
        // draw uses this to show the grid during a drag in the Main state.
        wasDragged = true

        // Posted on every move, unlike the once-per-gesture posting in onScaleRotateMove and
        // onScale.
        val eventBus = EventBus.getInstance()
        val event = CropStartEvent()
        eventBus.post(event)
    }

    /**
     * 缩放过程中
     * dx dy 为当前屏幕坐标系下的移动量
     */
    override fun onScaleRotateMove(
        pos: PointF,
        screenDx: Float,
        screenDy: Float,
        actionX: Float,
        actionY: Float
    ) {
        // Does nothing when idle. It also does nothing when both pointer flags are set, the
        // two-pointer case that onScale handles.
        if (state == TouchEffectState.None || (mFirstPointHitCircle && mSecondPointHitCircle)) {
            return
        }

        if (!eventSent) {
            eventSent = true
            val eventBus = EventBus.getInstance()
            val event = CropStartEvent()
            eventBus.post(event)
        }
        Logger2.log(
            4,
            " GLSolleLiaCrop ",
            " onScaleMove mFirstPointHitCircle $mFirstPointHitCircle mSecondPointHitCircle $mSecondPointHitCircle  "
        )
        // onTouchDown sets renderConfig, and its fields choose the branch. adjustType 0 is a side
        // edge, with right telling which side. adjustType 1 is the top or bottom edge, with bottom
        // telling which. The adjustType 2 combinations are corners, and the last else takes
        // bottom-right plus any value not matched above.
        val adjustType = renderConfig.adjustType
        // Starts at minSpaceWidth. In the ratio-locked edge branches it is then reused as the new
        // length of the axis that is not being dragged.
        var minSize = minSpaceWidth

        // In free mode (cropMode 1) only the dragged edge moves. If the box drops under
        // minSpaceWidth, the edge is pushed back out, and clampCropRect then trims it to the
        // image.
        if (adjustType == 0 && !renderConfig.right) {
            // Free mode moves only the dragged edge. The size fixes then push edges outward, and
            // clampCropRect trims any edge that leaves the image.
            if (cropMode == 1) {
                cropRect.left += screenDx
                // Example with minSpaceWidth 90: width 100 and screenDx +30 give width 70 and dif
                // 20, so left moves back by 20 and the width is 90 again.
                if (isWidthTooSmall()) {
                    val dif = minSize - cropRect.width()
                    cropRect.left -= dif
                }
                if (isHeightTooSmall()) {
                    val dif = minSize - cropRect.height()
                    cropRect.top -= dif
                }
                clampCropRect()
            } else {
                val aspectWidth = cropRect.width()
                val aspectHeight = cropRect.height()
                // Height per unit width of the locked ratio, inverted when isPortrait is set.
                // Example: mode 12 in landscape gives 9/16 = 0.5625.
                val current = if (isPortrait) getRatioWidth() / getRatioHeight() else getRatioHeight() / getRatioWidth()

                // delta is the new width after the left edge moves by screenDx, and gap is the
                // height that goes with it. If that height would fall below minSpaceWidth, the
                // width becomes minSpaceWidth / current and minSize stays as the height. Otherwise
                // minSize takes gap. Example: a 320×180 box with dx -80 and current 0.5625 gives
                // delta 400 and gap 225, so both factors are 1.25.
                var delta = aspectWidth - screenDx
                if (delta < minSize) {
                    delta = minSize
                }
                val gap = delta * current
                if (gap < minSize) {
                    delta = minSize / current
                } else {
                    minSize = gap
                }

                // Factors are relative to the box's current size and go to RectUtils.scaleRect
                // with the pivot chosen in onTouchDown.
                var rectF2 = RectUtils.scaleRect(
                    cropRect,
                    delta / aspectWidth,
                    minSize / aspectHeight,
                    scaleCenterX,
                    scaleCenterY
                )

                // When the result would cross an image side, the factors are rebuilt: the width
                // becomes the span from the box's fixed right edge to imageRect.left, and the
                // height follows the ratio. Each check starts again from cropRect, so a later
                // check that hits replaces the result of an earlier one.
                if (rectF2.left < imageRect.left) {
                    val size = cropRect.right - imageRect.left
                    rectF2 = RectUtils.scaleRect(
                        cropRect,
                        size / aspectWidth,
                        size * current / aspectHeight,
                        scaleCenterX,
                        scaleCenterY
                    )
                }
                if (rectF2.right > imageRect.right) {
                    val size = imageRect.right - cropRect.left
                    rectF2 = RectUtils.scaleRect(
                        cropRect,
                        size / aspectWidth,
                        size * current / aspectHeight,
                        scaleCenterX,
                        scaleCenterY
                    )
                }
                // The top and bottom fits start from a height span and derive the width as size /
                // current.
                if (rectF2.top < imageRect.top) {
                    val size = cropRect.bottom - imageRect.top
                    rectF2 = RectUtils.scaleRect(
                        cropRect,
                        size / current / aspectWidth,
                        size / aspectHeight,
                        scaleCenterX,
                        scaleCenterY
                    )
                }
                if (rectF2.bottom > imageRect.bottom) {
                    val size = imageRect.bottom - cropRect.top
                    rectF2 = RectUtils.scaleRect(
                        cropRect,
                        size / current / aspectWidth,
                        size / aspectHeight,
                        scaleCenterX,
                        scaleCenterY
                    )
                }
                // Applied only after all the image checks, so cropRect never holds an intermediate
                // result.
                cropRect.set(rectF2)
            }
        } else if (adjustType == 1 && !renderConfig.bottom) {
            // Dragging the top edge in free mode. A width shortfall grows the right edge, and a
            // height shortfall raises the top.
            if (cropMode == 1) {
                cropRect.top += screenDy
                if (isWidthTooSmall()) {
                    val dif = minSize - cropRect.width()
                    cropRect.right += dif
                }
                if (isHeightTooSmall()) {
                    val dif = minSize - cropRect.height()
                    cropRect.top -= dif
                }
                clampCropRect()
            } else {
                // Mirrors the left-edge branch with height driving: delta is the height after the
                // top moves by screenDy, and gap = delta / current is the matching width.
                val aspectWidth = cropRect.width()
                val aspectHeight = cropRect.height()
                val current = if (isPortrait) getRatioWidth() / getRatioHeight() else getRatioHeight() / getRatioWidth()

                var delta = aspectHeight - screenDy
                if (delta < minSize) {
                    delta = minSize
                }
                val gap = delta / current
                if (gap < minSize) {
                    // If the matching width would be under the minimum, the height is raised to
                    // minSpaceWidth × current and minSize stays as the width.
                    delta = minSize * current
                } else {
                    minSize = gap
                }

                var rectF2 = RectUtils.scaleRect(
                    cropRect,
                    minSize / aspectWidth,
                    delta / aspectHeight,
                    scaleCenterX,
                    scaleCenterY
                )
                if (rectF2.top < imageRect.top) {
                    val size = cropRect.bottom - imageRect.top
                    rectF2 = RectUtils.scaleRect(
                        cropRect,
                        size / current / aspectWidth,
                        size / aspectHeight,
                        scaleCenterX,
                        scaleCenterY
                    )
                }
                if (rectF2.left < imageRect.left) {
                    val size = cropRect.right - imageRect.left
                    rectF2 = RectUtils.scaleRect(
                        cropRect,
                        size / aspectWidth,
                        size * current / aspectHeight,
                        scaleCenterX,
                        scaleCenterY
                    )
                }
                if (rectF2.right > imageRect.right) {
                    val size = imageRect.right - cropRect.left
                    rectF2 = RectUtils.scaleRect(
                        cropRect,
                        size / aspectWidth,
                        current * size / aspectHeight,
                        scaleCenterX,
                        scaleCenterY
                    )
                }
                cropRect.set(rectF2)
            }
        } else if (adjustType == 0 && renderConfig.right) {
            // Dragging the right edge in free mode. Shortfalls push right and bottom outward.
            if (cropMode == 1) {
                cropRect.right += screenDx
                if (isWidthTooSmall()) {
                    val dif = minSize - cropRect.width()
                    cropRect.right += dif
                }
                if (isHeightTooSmall()) {
                    val dif = minSize - cropRect.height()
                    cropRect.bottom += dif
                }
                clampCropRect()
            } else {
                val aspectWidth = cropRect.width()
                val aspectHeight = cropRect.height()
                val current = if (isPortrait) getRatioWidth() / getRatioHeight() else getRatioHeight() / getRatioWidth()

                // Mirrors the left-edge branch, except that dragging right widens the box, so the
                // new width is width + screenDx.
                var delta = screenDx + aspectWidth
                if (delta < minSize) {
                    delta = minSize
                }
                val gap = delta * current
                if (gap < minSize) {
                    delta = minSize / current
                } else {
                    minSize = gap
                }

                var rectF2 = RectUtils.scaleRect(
                    cropRect,
                    delta / aspectWidth,
                    minSize / aspectHeight,
                    scaleCenterX,
                    scaleCenterY
                )
                if (rectF2.right > imageRect.right) {
                    val size = imageRect.right - cropRect.left
                    rectF2 = RectUtils.scaleRect(
                        cropRect,
                        size / aspectWidth,
                        size * current / aspectHeight,
                        scaleCenterX,
                        scaleCenterY
                    )
                }
                if (rectF2.left < imageRect.left) {
                    val size = cropRect.right - imageRect.left
                    rectF2 = RectUtils.scaleRect(
                        cropRect,
                        size / aspectWidth,
                        size * current / aspectHeight,
                        scaleCenterX,
                        scaleCenterY
                    )
                }
                if (rectF2.top < imageRect.top) {
                    val size = cropRect.bottom - imageRect.top
                    rectF2 = RectUtils.scaleRect(
                        cropRect,
                        size / current / aspectWidth,
                        size / aspectHeight,
                        scaleCenterX,
                        scaleCenterY
                    )
                }
                if (rectF2.bottom > imageRect.bottom) {
                    val size = imageRect.bottom - cropRect.top
                    rectF2 = RectUtils.scaleRect(
                        cropRect,
                        size / current / aspectWidth,
                        size / aspectHeight,
                        scaleCenterX,
                        scaleCenterY
                    )
                }
                cropRect.set(rectF2)
            }
        } else if (adjustType == 1 && renderConfig.bottom) {
            // Dragging the bottom edge in free mode. Shortfalls push right and bottom outward.
            if (cropMode == 1) {
                cropRect.bottom += screenDy
                if (isWidthTooSmall()) {
                    val dif = minSize - cropRect.width()
                    cropRect.right += dif
                }
                if (isHeightTooSmall()) {
                    val dif = minSize - cropRect.height()
                    cropRect.bottom += dif
                }
                clampCropRect()
            } else {
                val aspectWidth = cropRect.width()
                val aspectHeight = cropRect.height()
                val current = if (isPortrait) getRatioWidth() / getRatioHeight() else getRatioHeight() / getRatioWidth()

                // Dragging down grows the height, so the new height is height + screenDy, and the
                // width follows as gap = delta / current.
                var delta = screenDy + aspectHeight
                if (delta < minSize) {
                    delta = minSize
                }
                val gap = delta / current
                if (gap < minSize) {
                    delta = minSize * current
                } else {
                    minSize = gap
                }

                var rectF2 = RectUtils.scaleRect(
                    cropRect,
                    minSize / aspectWidth,
                    delta / aspectHeight,
                    scaleCenterX,
                    scaleCenterY
                )
                if (rectF2.top < imageRect.top) {
                    val size = cropRect.bottom - imageRect.top
                    rectF2 = RectUtils.scaleRect(
                        cropRect,
                        size / current / aspectWidth,
                        size / aspectHeight,
                        scaleCenterX,
                        scaleCenterY
                    )
                }
                if (rectF2.left < imageRect.left) {
                    val size = cropRect.right - imageRect.left
                    rectF2 = RectUtils.scaleRect(
                        cropRect,
                        size / aspectWidth,
                        size * current / aspectHeight,
                        scaleCenterX,
                        scaleCenterY
                    )
                }
                if (rectF2.right > imageRect.right) {
                    val size = imageRect.right - cropRect.left
                    rectF2 = RectUtils.scaleRect(
                        cropRect,
                        size / aspectWidth,
                        size * current / aspectHeight,
                        scaleCenterX,
                        scaleCenterY
                    )
                }
                if (rectF2.bottom > imageRect.bottom) {
                    val size = imageRect.bottom - cropRect.top
                    rectF2 = RectUtils.scaleRect(
                        cropRect,
                        size / current / aspectWidth,
                        size / aspectHeight,
                        scaleCenterX,
                        scaleCenterY
                    )
                }
                cropRect.set(rectF2)
            }
        } else if (adjustType == 2 && !renderConfig.right && !renderConfig.bottom) {
            // Top-left corner in free mode: each edge follows its own delta before the size fixes
            // and the clamp.
            if (cropMode == 1) {
                cropRect.left += screenDx
                cropRect.top += screenDy

                if (isWidthTooSmall()) {
                    val dif = minSize - cropRect.width()
                    cropRect.left -= dif
                }
                if (isHeightTooSmall()) {
                    val dif = minSize - cropRect.height()
                    cropRect.top -= dif
                }
                clampCropRect()
            } else {
                // In ratio mode only screenDx drives the corner, and the top follows by screenDx ×
                // current, which keeps the aspect. Example with current 0.5625: dx 16 moves left
                // by +16 and top by +9.
                val current = if (isPortrait) getRatioWidth() / getRatioHeight() else getRatioHeight() / getRatioWidth()
                cropRect.left += screenDx
                cropRect.top += screenDx * current
                // Size fixes push both moving edges back along the ratio. A width shortfall dif
                // moves the top by dif × current, and a height shortfall moves left by dif /
                // current.
                if (isWidthTooSmall()) {
                    val dif = minSize - cropRect.width()
                    cropRect.left -= dif
                    cropRect.top -= dif * current
                    Logger2.log(
                        4,
                        "isWidthTooSmall ",
                        " mCropRect $cropRect mMaskMinCropSize $minSize"
                    )
                }
                if (isHeightTooSmall()) {
                    val dif = minSize - cropRect.height()
                    cropRect.left -= dif / current
                    cropRect.top -= dif
                    Logger2.log(
                        4,
                        "isHeightTooSmall ",
                        " mCropRect $cropRect mMaskMinCropSize $minSize"
                    )
                }
                // isXInBounds fails when the point is past either side. The correction sets left
                // to imageRect.left and moves top by the same offset times current.
                if (!isXInBounds(cropRect.left)) {
                    val dx = imageRect.left - cropRect.left
                    cropRect.left += dx
                    cropRect.top += dx * current
                }
                // Moves top onto imageRect.top and left by dy / current, so the corner stays on
                // the ratio line.
                if (!isYInBounds(cropRect.top)) {
                    val dy = imageRect.top - cropRect.top
                    cropRect.top += dy
                    cropRect.left += dy / current
                    Logger2.log(4, "isInsideVertical ", " mCropRect $cropRect ")
                }
            }
        } else if (adjustType == 2 && !renderConfig.right && renderConfig.bottom) {
            // Bottom-left corner in free mode. Width shortfalls push left outward, and height
            // shortfalls push bottom downward.
            if (cropMode == 1) {
                cropRect.left += screenDx
                cropRect.bottom += screenDy

                if (isWidthTooSmall()) {
                    val dif = minSize - cropRect.width()
                    cropRect.left -= dif
                }
                if (isHeightTooSmall()) {
                    val dif = minSize - cropRect.height()
                    cropRect.bottom += dif
                }
                clampCropRect()
            } else {
                val current = if (isPortrait) getRatioWidth() / getRatioHeight() else getRatioHeight() / getRatioWidth()
                // Moving the left edge right (positive dx) narrows the box, so the bottom rises by
                // dx × current and the aspect is kept.
                cropRect.left += screenDx
                cropRect.bottom -= screenDx * current
                if (isWidthTooSmall()) {
                    val dif = minSize - cropRect.width()
                    cropRect.left -= dif
                    cropRect.bottom += dif * current
                }
                if (isHeightTooSmall()) {
                    val dif = minSize - cropRect.height()
                    cropRect.bottom += dif
                    cropRect.left -= dif / current
                }
                if (!isXInBounds(cropRect.left)) {
                    val dx = imageRect.left - cropRect.left
                    cropRect.left += dx
                    cropRect.bottom -= dx * current
                }
                // dy is how far the bottom passes imageRect.bottom. The bottom is pulled back by
                // dy, and left moves inward by dy / current.
                if (!isYInBounds(cropRect.bottom)) {
                    val dy = cropRect.bottom - imageRect.bottom
                    cropRect.bottom -= dy
                    cropRect.left += dy / current
                }
            }
        } else if (adjustType == 2 && renderConfig.right && !renderConfig.bottom) {
            // Top-right corner in free mode. Width shortfalls push right outward, and height
            // shortfalls raise the top.
            if (cropMode == 1) {
                cropRect.right += screenDx
                cropRect.top += screenDy

                if (isWidthTooSmall()) {
                    val dif = minSize - cropRect.width()
                    cropRect.right += dif
                }
                if (isHeightTooSmall()) {
                    val dif = minSize - cropRect.height()
                    cropRect.top -= dif
                }
                clampCropRect()
            } else {
                val current = if (isPortrait) getRatioWidth() / getRatioHeight() else getRatioHeight() / getRatioWidth()
                // A positive dx widens the box, so the top rises by dx × current.
                cropRect.right += screenDx
                cropRect.top -= screenDx * current
                if (isWidthTooSmall()) {
                    val dif = minSize - cropRect.width()
                    cropRect.right += dif
                    cropRect.top -= dif * current
                }
                if (isHeightTooSmall()) {
                    val dif = minSize - cropRect.height()
                    cropRect.top -= dif
                    cropRect.right += dif / current
                }
                // dx is how far right passes imageRect.right. Right is pulled back and the top
                // drops by dx × current.
                if (!isXInBounds(cropRect.right)) {
                    val dx = cropRect.right - imageRect.right
                    cropRect.right -= dx
                    cropRect.top += dx * current
                }
                if (!isYInBounds(cropRect.top)) {
                    val dy = imageRect.top - cropRect.top
                    cropRect.top += dy
                    cropRect.right -= dy / current
                }
            }
        } else {
            // Bottom-right corner in free mode. Both shortfall fixes push outward, to the right
            // and down.
            if (cropMode == 1) {
                cropRect.right += screenDx
                cropRect.bottom += screenDy
                if (isWidthTooSmall()) {
                    val dif = minSize - cropRect.width()
                    cropRect.right += dif
                }
                if (isHeightTooSmall()) {
                    val dif = minSize - cropRect.height()
                    cropRect.bottom += dif
                }
                clampCropRect()
            } else {
                val current = if (isPortrait) getRatioWidth() / getRatioHeight() else getRatioHeight() / getRatioWidth()
                // Both moving edges grow with screenDx, the bottom by screenDx × current.
                cropRect.right += screenDx
                cropRect.bottom += screenDx * current
                if (isWidthTooSmall()) {
                    val dif = minSize - cropRect.width()
                    cropRect.right += dif
                    cropRect.bottom += dif * current
                }
                if (isHeightTooSmall()) {
                    val dif = minSize - cropRect.height()
                    cropRect.bottom += dif
                    cropRect.right += dif / current
                }
                if (!isXInBounds(cropRect.right)) {
                    val dx = cropRect.right - imageRect.right
                    cropRect.right -= dx
                    cropRect.bottom -= dx * current
                }
                // dy is how far the bottom passes imageRect.bottom. The bottom is pulled back and
                // right moves in by dy / current.
                if (!isYInBounds(cropRect.bottom)) {
                    val dy = cropRect.bottom - imageRect.bottom
                    cropRect.bottom -= dy
                    cropRect.right -= dy / current
                }
            }
        }
        // draw uses this to show the grid, and onTouchEnd uses it to tell a drag from a tap.
        wasDragged = true
    }

    /**
     * Keeps the crop in place when the preview moves or resizes. It stores cropRect as fractions
     * of the old imageRect, rebuilds imageRect from previewRect, and maps the fractions back.
     * Example: an old imageRect spanning x 100..500 with a crop left edge at 200 gives ratioX
     * 0.25. A new imageRect spanning x 0..800 then puts the left edge at 200, and a width fraction
     * of 0.5 becomes 400.
     */
    override fun onRegionUpdated(
        previewRect: RectF,
        previewContainer: IntSize,
        containerItem: Scene
    ) {
        // When either rect is empty the fractions keep their defaults, and the crop becomes the
        // whole new imageRect.
        val isValid = !cropRect.isEmpty && !imageRect.isEmpty
        var cropRectRatioX = 0.0
        var cropRectRatioY = 0.0
        var cropRectRatioWidth = 1.0
        var cropRectRatioHeight = 1.0
        if (isValid) {
            cropRectRatioX = (cropRect.left - imageRect.left).toDouble() / imageRect.width()
            cropRectRatioY = (cropRect.top - imageRect.top).toDouble() / imageRect.height()
            cropRectRatioWidth = cropRect.width().toDouble() / imageRect.width()
            cropRectRatioHeight = cropRect.height().toDouble() / imageRect.height()
        }

        // Same per-side inset as the config path, so both paths build imageRect alike.
        val limit2 = previewRect.width() * insetRatio
        val limit3 = previewRect.height() * insetRatio

        imageRect.set(previewRect)
        imageRect.inset(limit2, limit3)

        // 根据 imageRect 赋值它设置 cropRect 的显示
        if (isValid) {
            val x = imageRect.left + cropRectRatioX * imageRect.width()
            val y = imageRect.top + cropRectRatioY * imageRect.height()
            val width = cropRectRatioWidth * imageRect.width()
            val height = cropRectRatioHeight * imageRect.height()
            cropRect.set(x.toFloat(), y.toFloat(), (x + width).toFloat(), (y + height).toFloat())
        } else {
            cropRect.set(imageRect)
        }
        // Keeps isOutOfBounds in step with the new container size.
        containerRectF.set(0f, 0f, previewContainer.width.toFloat(), previewContainer.height.toFloat())
        invalidateView()
    }

    override fun draw(canvas: Canvas) {
        // Nothing is drawn until both rects are set.
        if (imageRect.isEmpty || cropRect.isEmpty) {
            return
        }
        // 绘制裁剪蒙版
        canvas.save()
        drawMask(canvas)
        canvas.restore()

        // 绘制中间三分格
        if ((state === TouchEffectState.Main && wasDragged) || state === TouchEffectState.ScopeScale) {
            gridPaint.color = colorSecondary
            handlePaint.color = colorSecondary
        } else {
            gridPaint.color = transparentColor
            handlePaint.color = transparentColor
        }
        canvas.save()

        // The lines sit at one and two thirds of each side. Example: a crop spanning x 100..400
        // gets vertical lines at 200 and 300.
        val thirdWidth = (cropRect.right - cropRect.left) / 3f

        val oneX = cropRect.left + thirdWidth
        val twoX = cropRect.right - thirdWidth
        val thirdHeight = (cropRect.bottom - cropRect.top) / 3f
        val oneY = cropRect.top + thirdHeight
        val twoY = cropRect.bottom - thirdHeight

        canvas.drawLine(oneX, cropRect.top, oneX, cropRect.bottom, gridPaint)
        canvas.drawLine(twoX, cropRect.top, twoX, cropRect.bottom, gridPaint)
        canvas.drawLine(cropRect.left, oneY, cropRect.right, oneY, gridPaint)
        canvas.drawLine(cropRect.left, twoY, cropRect.right, twoY, gridPaint)
        canvas.restore()
    }

    /**
     * 绘制裁剪框外的半透明蒙版及边框
     */
    private fun drawMask(canvas: Canvas) {
        // The top and bottom bands span the full image width, while the side bands cover only the
        // crop's height. No area is painted twice, so the dimming stays even.
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, fillPaint)
        canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom, fillPaint)
        canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, fillPaint)
        canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, fillPaint)
        // The border is drawn last so it lies over the mask edge.
        canvas.drawRect(cropRect, strokePaint11)
    }

    /**
     * 应用裁剪配置，更新裁剪框比例
     */
    override fun onTouch(background: SelectiveStyle) {

        // Precondition: background must be a ScopeItem, because the cast throws otherwise.
        // startRect gives the image size, and endRect gives the saved crop relative to the image's
        // top-left corner.
        val background2 = background as ScopeItem
        val backgroundStart = background2.startRect
        val backgroundEnd = background2.endRect
        if (!backgroundStart.isEmpty && !backgroundEnd.isEmpty) {
            val viewWidth = backgroundEnd.width()
            val viewHeight = backgroundEnd.height()
            val viewSide = if (viewWidth > viewHeight) viewHeight else viewWidth
            // A saved crop whose shorter side is below midCircle is grown about its centre until
            // that side equals midCircle, keeping its aspect. Example with midCircle 40: an
            // endRect of 60×30 has aspect 2 and extraHeight 5, so it grows 10 per side in x and 5
            // in y, to 80×40.
            if (viewSide < midCircle) {
                val aspectRatio = backgroundEnd.width() / backgroundEnd.height()
                if (backgroundEnd.width() > backgroundEnd.height()) {
                    val extraHeight = (midCircle - backgroundEnd.height()) / 2f

                    backgroundEnd.set(
                        backgroundEnd.left - (aspectRatio * extraHeight),
                        backgroundEnd.top - extraHeight,
                        backgroundEnd.right + (aspectRatio * extraHeight),
                        backgroundEnd.bottom + extraHeight
                    )
                } else {
                    val extraWidth = (midCircle - backgroundEnd.width()) / 2f

                    backgroundEnd.set(
                        backgroundEnd.left - extraWidth,
                        backgroundEnd.top - (extraWidth / aspectRatio),
                        backgroundEnd.right + extraWidth,
                        backgroundEnd.bottom + (extraWidth / aspectRatio)
                    )
                }
            }

            // Stored only when both rects are non-empty. Otherwise the previous restoredRect stays
            // in effect for updateImageRect.
            restoredRect.set(backgroundEnd)
        }

        // The mode is set first, so that updateImageRect fits the crop to this mode's ratio.
        cropMode = background2.index

        // Uses the mode set above, so a crop without a saved rect is fitted to this config's
        // ratio.
        updateImageRect(backgroundStart.width(), backgroundStart.height())

        if (cropMode == 1) {
            ratioPointF.set(1f, 1f)
            recalculateFrameRect(animDuration, false)
        } else {
            recalculateFrameRect(animDuration, false)
        }

        // Set after the fit. getRatioWidth and getRatioHeight read it during later edits.
        isPortrait = background2.sideSwapped
        state = TouchEffectState.None

        invalidateView()
    }

    /**
     * 按下时判断命中的控制点
     */
    override fun onTouchDown(worldPos: PointF, x: Float, y: Float) {
        // Handle half-size is the smaller of touchRadius and a third of the crop's shorter side.
        // Example: a 240×120 crop gives a radius of 40, so iconSize is 40 whenever touchRadius is
        // larger.
        var radius = cropRect.width() / 3f
        val radiusByHeight = cropRect.height() / 3f

        // 使用了最小宽高
        if (radius > radiusByHeight) {
            radius = radiusByHeight
        }
        iconSize = if (touchRadius > radius) radius else touchRadius.toFloat()

        // Edge handles are squares around the edge midpoints, tested in the order top, left,
        // bottom, right. The first square that holds (x, y) wins.
        val anchorX = (cropRect.left + cropRect.right) / 2f
        val anchorY = (cropRect.bottom + cropRect.top) / 2f
        val isTopHitLocal = isHitHandle(
            anchorX,
            cropRect.top, x, y
        )
        val legalCropSize = minSpaceWidth
        var isClickScopeMode = true

        if (isTopHitLocal) {
            Logger2.debug("setupAdjustMode", "ADJUST_TOP")
            val warnMinCropWidth = cropRect.width()
            val warnMinCropHeight = cropRect.height()
            // The pivot defaults to the midpoint of the opposite edge. When the box is at the
            // minimum size (within 0.01) and lies within 5 px of the image's left or right side,
            // the pivot moves to that side's bottom corner. If both sides are close, the right one
            // is taken last and wins.
            val mTopLine = abs((cropRect.left - imageRect.left)) < 5
            val mBottomLine = abs((cropRect.right - imageRect.right)) < 5
            val isMinSpace = ((legalCropSize + .01f) >= warnMinCropWidth
                    || (legalCropSize + .01f) >= warnMinCropHeight)
            scaleCenterX = (cropRect.left + cropRect.right) / 2f
            scaleCenterY = cropRect.bottom
            if (isMinSpace) {
                if (mTopLine) {
                    scaleCenterX = cropRect.left
                    scaleCenterY = cropRect.bottom
                }
                if (mBottomLine) {
                    scaleCenterX = cropRect.right
                    scaleCenterY = cropRect.bottom
                }
            }
            // adjustType 1 with bottom false selects the top-edge branch in onScaleRotateMove.
            renderConfig.adjustType = 1
            renderConfig.bottom = false
        } else if (isHitHandle(
                cropRect.left,
                anchorY, x, y
            )
        ) {
            Logger2.debug("setupAdjustMode", "ADJUST_LEFT")
            val warnMinCropWidth = cropRect.width()
            val warnMinCropHeight = cropRect.height()
            // Here the two checks look at the top and bottom sides, and the pivot moves to that
            // corner on the right edge. The top check runs last and wins.
            val mTopLine = abs((cropRect.top - imageRect.top)) < 5
            val mBottomLine = abs((cropRect.bottom - imageRect.bottom)) < 5
            val isMinSpace = ((legalCropSize + 0.01f) >= warnMinCropWidth
                    || (legalCropSize + 0.01f) >= warnMinCropHeight)
            scaleCenterX = cropRect.right
            scaleCenterY = (cropRect.top + cropRect.bottom) / 2f
            if (isMinSpace) {
                if (mBottomLine) {
                    scaleCenterX = cropRect.right
                    scaleCenterY = cropRect.bottom
                }
                if (mTopLine) {
                    scaleCenterX = cropRect.right
                    scaleCenterY = cropRect.top
                }
            }
            // adjustType 0 with right false selects the left-edge branch.
            renderConfig.adjustType = 0
            renderConfig.right = false
        } else if (isHitHandle(
                anchorX,
                cropRect.bottom, x, y
            )
        ) {
            Logger2.debug("setupAdjustMode", "ADJUST_BOTTOM")
            val warnMinCropWidth = cropRect.width()
            val warnMinCropHeight = cropRect.height()
            val mTopLine = abs((cropRect.left - imageRect.left)) < 5
            val mBottomLine = abs((cropRect.right - imageRect.right)) < 5
            val isMinSpace = ((legalCropSize + 0.01f) >= warnMinCropWidth
                    || (legalCropSize + 0.01f) >= warnMinCropHeight)
            // Pivot on the top edge: its midpoint, or the top-left or top-right corner when the
            // box is at minimum size and lies against that image side.
            scaleCenterX = (cropRect.left + cropRect.right) / 2f
            scaleCenterY = cropRect.top
            if (isMinSpace) {
                if (mTopLine) {
                    scaleCenterX = cropRect.left
                    scaleCenterY = cropRect.top
                }
                if (mBottomLine) {
                    scaleCenterX = cropRect.right
                    scaleCenterY = cropRect.top
                }
            }
            // adjustType 1 with bottom true selects the bottom-edge branch.
            renderConfig.adjustType = 1
            renderConfig.bottom = true
        } else if (isHitHandle(
                cropRect.right,
                anchorY, x, y
            )
        ) {
            Logger2.debug("setupAdjustMode", "ADJUST_RIGHT")
            val warnMinCropWidth = cropRect.width()
            val warnMinCropHeight = cropRect.height()
            val mTopLine = abs((cropRect.top - imageRect.top)) < 5
            val mBottomLine = abs((cropRect.bottom - imageRect.bottom)) < 5
            val isMinSpace = ((legalCropSize + 0.01f) >= warnMinCropWidth
                    || (legalCropSize + 0.01f) >= warnMinCropHeight)
            // Pivot on the left edge: its midpoint, or a corner on the left edge when the box is
            // at minimum size and lies against the top or bottom of the image.
            scaleCenterX = cropRect.left
            scaleCenterY = (cropRect.top + cropRect.bottom) / 2f
            if (isMinSpace) {
                if (mBottomLine) {
                    scaleCenterX = cropRect.left
                    scaleCenterY = cropRect.bottom
                }
                if (mTopLine) {
                    scaleCenterX = cropRect.left
                    scaleCenterY = cropRect.top
                }
            }
            // adjustType 0 with right true selects the right-edge branch.
            renderConfig.adjustType = 0
            renderConfig.right = true
        } else if (isCompactLayout) {
            // 紧凑布局：按四个角落区域判断点击
            val edgeLeft = (cropRect.right - cropRect.left) / 3f
            // In compact layout the corner regions are the corner thirds of the box. The first
            // region for which isPointInScope returns false is taken and sets renderConfig, and a
            // touch that matches none is not a handle press.
            val edgeWid = (cropRect.bottom - cropRect.top) / 3f
            val rectTopLeft = RectF(cropRect.left, cropRect.top, cropRect.left + edgeLeft, cropRect.top + edgeWid)
            val rectTopRight = RectF(cropRect.right - edgeLeft, cropRect.top, cropRect.right, cropRect.top + edgeWid)
            val rectBottomLeft = RectF(cropRect.left, cropRect.bottom - edgeWid, cropRect.left + edgeLeft, cropRect.bottom)
            val rectBottomRight = RectF(cropRect.right - edgeLeft, cropRect.bottom - edgeWid, cropRect.right, cropRect.bottom)

            if (!isPointInScope(x, y, rectTopLeft)) {
                Logger2.log(4, "isClickScopeMode", " mCropRect rectTopLeft $rectTopLeft")
                renderConfig.adjustType = 0
                renderConfig.right = false
                renderConfig.bottom = false
            } else if (!isPointInScope(x, y, rectTopRight)) {
                Logger2.log(4, "isClickScopeMode", " mCropRect rectTopRight $rectTopRight")
                renderConfig.adjustType = 0
                renderConfig.right = true
                renderConfig.bottom = false
            } else if (!isPointInScope(x, y, rectBottomLeft)) {
                Logger2.log(4, "isClickScopeMode", " mCropRect rectBottomLeft $rectBottomLeft")
                renderConfig.adjustType = 1
                renderConfig.right = false
                renderConfig.bottom = true
            } else if (!isPointInScope(x, y, rectBottomRight)) {
                Logger2.log(4, "isClickScopeMode", " mCropRect rectBottomRight $rectBottomRight")
                renderConfig.adjustType = 1
                renderConfig.right = false
                renderConfig.bottom = true
            } else {
                isClickScopeMode = false
            }
        } else {
            // 原来方式 判断点击位置
            isClickScopeMode = TouchUtils.snapToHandle(
                TouchMode.Crop, x, y, arrayOf(
                    PointF(cropRect.left, cropRect.top),
                    PointF(cropRect.left, cropRect.bottom),
                    PointF(cropRect.right, cropRect.top),
                    PointF(cropRect.right, cropRect.bottom)
                ), iconSize, renderConfig
            )
        }

        // A handle hit puts the widget in ScopeScale, a touch inside the box puts it in Main for
        // moving, and anything else leaves it in None, so later moves are ignored.
        state = when {
            isClickScopeMode -> TouchEffectState.ScopeScale
            cropRect.contains(x, y) -> TouchEffectState.Main
            else -> TouchEffectState.None
        }

        // Recorded for the tap test in onTouchEnd and the two-pointer checks.
        mFirstPointHitCircle = cropRect.contains(x, y)
        Logger2.log(4, " GLSolleLiaCrop ", " nowTouchWidget $state")
        Logger2.log(
            4,
            " GLSolleLiaCrop ",
            " dispatchDownEvent mFirstPointHitCircle $mFirstPointHitCircle mSecondPointHitCircle $mSecondPointHitCircle  "
        )
        // Each press starts undragged and clears isUpEvent, so isAdjustable reports false during
        // the gesture.
        wasDragged = false
        isUpEvent = false
    }

    override fun dispatchTouchMove(
        pos: PointF,
        lastX: Float,
        lastY: Float,
        worldX: Float,
        worldY: Float
    ) {
        // The first move records the start point, since onTouchUp reset it to 0. A start
        // coordinate of 0 or less is recorded again on the next move.
        if (mActionFirstX <= 0f || mActionFirstY <= 0f) {
            mActionFirstX = worldX
            mActionFirstY = worldY
        }
        Logger2.log(
            4,
            "GLSolleLiaCrop",
            " checkIsMinSpace actionX $worldX actionY $worldY mActionFirstX $mActionFirstX mActionFirstY $mActionFirstY touchSlop $mTouchSlop"
        )
        // 判断是否满足滑动的距离
        val xDistance = abs(worldX - mActionFirstX)
        val yDistance = abs(worldY - mActionFirstY)
        val distance = sqrt(
            ((xDistance * xDistance) + (yDistance * yDistance)).toDouble()
        )
        if (distance < mTouchSlop) {
            return
        }

        // 超过滑动距离后交给父类处理
        super.dispatchTouchMove(pos, lastX, lastY, worldX, worldY)
    }

    override fun onTouchEnd(pos: PointF, x: Float, y: Float) {
        Logger2.log(
            4,
            " GLSolleLiaCrop ",
            " dispatchPointDownEvent mFirstPointHitCircle $mFirstPointHitCircle mSecondPointHitCircle $mSecondPointHitCircle  isMoving $wasDragged"
        )

        // A touch that did not move and went down and up inside the crop switches to ScopeScale
        // and sets wasDragged, so draw shows the grid. isUpEvent feeds isAdjustable.
        if (!wasDragged) {
            // A release without dragging counts as a tap on the box only if both the press and the
            // release were inside cropRect.
            mSecondPointHitCircle = cropRect.contains(x, y)
            if (mFirstPointHitCircle && mSecondPointHitCircle) {
                state = TouchEffectState.ScopeScale
            }
            // Setting wasDragged here makes draw show the grid in ScopeScale until the next press.
            // isUpEvent is the reverse of it.
            wasDragged = mFirstPointHitCircle && mSecondPointHitCircle
            isUpEvent = !wasDragged
            return
        }
        // After a real drag, isUpEvent is false.
        isUpEvent = !wasDragged
    }

    override fun onPointerCountChanged(actionIndex: Int) {
        Logger2.log(4, " GLSolleLiaCrop ", " actionIndex $actionIndex  ")
        // When pointer index 0 leaves during an active gesture, the pinch state, drag flag, state
        // and eventSent are reset, so the remaining pointer starts fresh.
        if (actionIndex == 0 && state != TouchEffectState.None) {
            halfWidth = 0f
            halfHeight = 0f
            anchorPoint.set(0f, 0f)
            maxHalfWidth = 0f
            maxHalfHeight = 0f

            wasDragged = false
            state = TouchEffectState.None
            eventSent = false
        }

        // Index 0 leaving clears the second-pointer flag, and index 1 leaving clears the first.
        when (actionIndex) {
            0 -> mSecondPointHitCircle = false

            1 -> mFirstPointHitCircle = false
        }
        Logger2.log(
            4,
            " GLSolleLiaCrop ",
            " dispatchPointUpEvent mFirstPointHitCircle $mFirstPointHitCircle mSecondPointHitCircle $mSecondPointHitCircle  "
        )
    }

    override fun onScale(factor: Float) {
        if (state == TouchEffectState.None) {
            return
        }
        // Runs only when scaling is allowed and both pointer flags are set.
        if (!isScalable || !mFirstPointHitCircle || !mSecondPointHitCircle) {
            return
        }
        val minSize = minSpaceWidth
        Logger2.log(
            4,
            " GLSolleLiaCrop ",
            " dispatchScaleEvent mCropRect $cropRect mMaskMinCropSize $minSize"
        )
        if (!eventSent) {
            eventSent = true
            val eventBus = EventBus.getInstance()
            val event = CropStartEvent()
            eventBus.post(event)
        }

        // 初始化缩放点和一半宽高
        if (anchorPoint.x <= 0 && anchorPoint.y <= 0) {
            anchorPoint.set(cropRect.centerX(), cropRect.centerY())
            halfWidth = cropRect.width() / 2f
            halfHeight = cropRect.height() / 2f

            // The maximum halves reach the nearer image side, and the top keeps the 3 px margin.
            // Example: an anchor at x 300 in an image spanning 100..600 gives maxHalfWidth
            // min(200, 300) = 200.
            maxHalfWidth = min(
                abs((anchorPoint.x - imageRect.left)),
                abs((anchorPoint.x - imageRect.right))
            )
            maxHalfHeight = min(
                abs((anchorPoint.y - imageRect.top - 3)),
                abs((anchorPoint.y - imageRect.bottom))
            )
            // 最小半宽高不小于最小裁剪尺寸的一半
            if (minSize >= cropRect.width() || minSize >= cropRect.height()) {
                minHalfWidth = cropRect.width() / 2f
                minHalfHeight = cropRect.height() / 2f
            } else {
                minHalfWidth = minSize / 2f
                minHalfHeight = minSize / 2f
            }
        }
        // Free mode scales each axis by factor on its own and clamps it to the min and max halves.
        // Example: halfWidth 100, factor 1.5 and maxHalfWidth 120 give 120.
        if (cropMode == 1) {
            val nowHalfWidth = halfWidth * factor
            if (nowHalfWidth > maxHalfWidth) {
                halfWidth = maxHalfWidth
            } else if (nowHalfWidth < minHalfWidth) {
                halfWidth = minHalfWidth
            } else {
                halfWidth = nowHalfWidth
            }

            val nowHalfHei = halfHeight * factor
            if (nowHalfHei > maxHalfHeight) {
                halfHeight = maxHalfHeight
            } else if (nowHalfHei < minHalfHeight) {
                halfHeight = minHalfHeight
            } else {
                halfHeight = nowHalfHei
            }

            cropRect.set(
                anchorPoint.x - halfWidth,
                anchorPoint.y - halfHeight,
                anchorPoint.x + halfWidth,
                anchorPoint.y + halfHeight
            )
        } else {
            // minLeft and minTop are the crop's smaller gaps to the image on each axis. A larger
            // horizontal gap means the height limits first, so the height drives and width =
            // height / current. Otherwise the width drives and height = width × current.
            val minLeft = min(abs((imageRect.left - cropRect.left)), abs((imageRect.right - cropRect.right)))
            val minTop = min(abs((imageRect.top - cropRect.top)), abs((imageRect.bottom - cropRect.bottom)))
            val current = if (isPortrait) getRatioWidth() / getRatioHeight() else getRatioHeight() / getRatioWidth()
            if (minLeft > minTop) {
                if (halfHeight * factor > maxHalfHeight) {
                    halfHeight = maxHalfHeight
                    halfWidth = halfHeight / current
                } else if ((halfHeight * factor < minHalfHeight) || (halfWidth * factor < minHalfWidth)) {
                    if (halfHeight * factor < minHalfHeight) {
                        halfHeight = minHalfHeight
                        halfWidth = halfHeight / current
                    } else {
                        halfWidth = minHalfWidth
                        halfHeight = halfWidth * current
                    }
                } else {
                    halfHeight *= factor
                    halfWidth = halfHeight / current
                }
            } else {
                if (halfWidth * factor > maxHalfWidth) {
                    halfWidth = maxHalfWidth
                    halfHeight = halfWidth * current
                } else if ((halfWidth * factor < minHalfWidth) || (halfHeight * factor < minHalfHeight)) {
                    if (halfWidth * factor < minHalfWidth) {
                        halfWidth = minHalfWidth
                        halfHeight = halfWidth * current
                    } else {
                        halfHeight = minHalfHeight
                        halfWidth = halfHeight / current
                    }
                } else {
                    // The halves carry over between calls, so each factor multiplies the running
                    // size. Example: current 0.5625, halfWidth 160 and factor 1.25 give 200 and
                    // halfHeight 112.5.
                    halfWidth *= factor
                    halfHeight = halfWidth * current
                }
            }
            cropRect.set(
                anchorPoint.x - halfWidth,
                anchorPoint.y - halfHeight,
                anchorPoint.x + halfWidth,
                anchorPoint.y + halfHeight
            )
        }
        // Marks the pinch as a drag, so the grid shows and onTouchEnd skips the tap logic.
        wasDragged = true
    }

    override fun onTouchUp(x: Float, y: Float) {
        // Both pointer flags clear on every final release, even when the widget was idle.
        mFirstPointHitCircle = false
        mSecondPointHitCircle = false
        Logger2.log(
            4,
            " GLSolleLiaCrop ",
            " dispatchUpEvent mFirstPointHitCircle false mSecondPointHitCircle false  "
        )
        // An idle gesture ends here, so the slop start point is reset only on the active path
        // below.
        if (state == TouchEffectState.None) {
            return
        }
        halfWidth = 0f
        halfHeight = 0f
        anchorPoint.set(0f, 0f)
        maxHalfWidth = 0f
        maxHalfHeight = 0f

        wasDragged = false
        state = TouchEffectState.None
        eventSent = false
        mActionFirstX = 0f
        mActionFirstY = 0f
    }

    /**
     * 计算并更新 mCropRect
     */
    fun recalculateFrameRect(duration: Long, animate: Boolean) {
        // Returns at once when imageRect is empty or animate is false. Both calls in this class
        // pass false, which leaves cropRect as updateImageRect set it.
        if (imageRect.isEmpty || !animate) {
            return
        }

        // A running animation is cancelled before the shared animator is configured again.
        if (isAnimating) {
            getAnimator()?.cancel()
        }

        // Animates from the current crop to fitToRatio(imageRect). dx1..dy2 are the per-edge
        // offsets given to RectAnimationListener. Example: a start left of 100 and an end left of
        // 40 give dx1 = -60.
        val startRect = RectF(cropRect)
        val endRect = fitToRatio(imageRect)

        val dx1 = endRect.left - startRect.left
        val dy1 = endRect.top - startRect.top
        val dx2 = endRect.right - startRect.right
        val dy2 = endRect.bottom - startRect.bottom

        if (animateRecalc) {

            getAnimator()?.apply {
                addUpdateListener(
                    RectAnimationListener(
                        this@MaskCropWidget, startRect,
                        dx1, dy1, dx2, dy2
                    )
                )

                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        isAnimating = true
                    }

                    // At the end cropRect snaps exactly to endRect, so any rounding in the
                    // animation steps is discarded.
                    override fun onAnimationEnd(animation: Animator) {
                        cropRect.set(endRect)
                        Logger2.log(4, "recalculateFrameRect", " mCropRect $cropRect")
                        invalidateView()
                        isAnimating = false
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
            }
            getAnimator()?.apply {
                setDuration(duration)
                start()
            }
        } else {
            // Non-animated path: the fitted rect is set at once.
            cropRect = fitToRatio(imageRect)
            invalidateView()
        }
    }

    /**
     * 将源 RectF 调整为指定比例的矩形 (通过居中缩放)。
     */
    private fun fitToRatio(inputRect: RectF): RectF {
        // Finds the largest rect of the mode's ratio centred in inputRect. Mode 0 uses imageRect's
        // size, and unlisted modes, mode 1 among them, use inputRect's own size, so they return
        // inputRect unchanged. Example: a 900×600 input in mode 12 keeps width 900 and gets height
        // 506.25 about its centre, while mode 2 keeps height 600 and gets width 600.
        val targetRatioW = when (cropMode) {
            0 -> imageRect.width()
            2 -> 1f
            3, 8 -> 4f
            5 -> 2f
            6, 7 -> 3f
            11 -> 9f
            12 -> 16f
            13 -> 2.35f
            else -> inputRect.width()
        }
        val targetRatioH = when (cropMode) {
            0 -> imageRect.height()
            2, 13 -> 1f
            3 -> 5f
            5, 8 -> 3f
            6 -> 2f
            7 -> 4f
            11 -> 16f
            12 -> 9f
            else -> inputRect.height()
        }

        val sourceRatio = inputRect.width() / inputRect.height()
        val targetRatio = targetRatioW / targetRatioH

        var l = inputRect.left
        var t = inputRect.top
        var r = inputRect.right
        var b = inputRect.bottom

        // A ratio at least as wide as the input keeps the width and shrinks the height. A narrower
        // ratio keeps the height and shrinks the width.
        if (targetRatio >= sourceRatio) {
            // 目标比源更宽，按宽度计算高度
            val centerY = (t + b) * 0.5f
            val halfTargetHeight = inputRect.width() / targetRatio * 0.5f
            b = centerY + halfTargetHeight
            t = centerY - halfTargetHeight
        } else if (targetRatio < sourceRatio) {
            val centerX = (l + r) * 0.5f
            val halfTargetWidth = inputRect.height() * targetRatio * 0.5f
            r = centerX + halfTargetWidth
            l = centerX - halfTargetWidth
        }

        // 从中心扩展到指定的目标大小
        val finalW = (r - l) / 2f
        val centerX = l + finalW
        val finalH = (b - t) / 2f
        val centerY = t + finalH
        return RectF(centerX - finalW, centerY - finalH, centerX + finalW, centerY + finalH)
    }

    /**
     * 检查触摸点是否在手柄的方形区域内。
     */
    private fun isHitHandle(cx: Float, cy: Float, px: Float, py: Float): Boolean {
        // Tests a square of half-side iconSize around (cx, cy), so onTouchDown must set iconSize
        // first.
        val touchPoint = PointF(px, py)
        val handleRect = touchRectF
        handleRect.setEmpty()
        handleRect.set(
            cx - iconSize,
            cy - iconSize,
            cx + iconSize,
            cy + iconSize
        )
        return handleRect.contains(touchPoint.x, touchPoint.y)
    }

    /** 检查宽度是否太小。 */
    private fun isWidthTooSmall(): Boolean = cropRect.width() < minSpaceWidth
    /** 检查高度是否太小。 */
    private fun isHeightTooSmall(): Boolean = cropRect.height() < minSpaceWidth
    /** 检查 X 是否在图片范围内。 */
    private fun isXInBounds(x: Float): Boolean = imageRect.left <= x && imageRect.right >= x
    /** 检查 Y 是否在图片范围内。 */
    private fun isYInBounds(y: Float): Boolean = imageRect.top <= y && imageRect.bottom >= y

    /** 强制 cropRect 限制在两个方向的 imageRect 内。 */
    private fun clampCropRect() {
        // Moves only the offending edge, so unlike onLayoutMove the box shrinks instead of
        // shifting. The top keeps a 3 px margin: a top at imageRect.top + 1 becomes imageRect.top
        // + 3.
        val dx1 = cropRect.left - imageRect.left
        val dx2 = cropRect.right - imageRect.right
        val dy1 = cropRect.top - imageRect.top - 3f
        val dy2 = cropRect.bottom - imageRect.bottom

        if (dx1 < 0) cropRect.left -= dx1
        if (dx2 > 0) cropRect.right -= dx2
        if (dy1 < 0) cropRect.top -= dy1
        if (dy2 > 0) cropRect.bottom -= dy2
    }

    /**
     * 根据图片尺寸计算居中的显示边界 imageRect。
     */
    private fun updateImageRect(width: Float, height: Float) {
        // Centres a width×height rect in the tracker's view size and truncates its edges to whole
        // pixels. Example: a 1080×1920 view and a 900×720 image give offsets 90 and 600, so
        // imageRect is (90, 600, 990, 1320).
        val size = CropRegionTracker.getInstance().getSize()
        val offsetX = (size.width - width) / 2f
        val offsetY = (size.height - height) / 2f

        matrix.reset()
        matrix.setTranslate(offsetX, offsetY)
        val initialImageRect = RectF(0f, 0f, width, height)

        val newRect = RectF()
        matrix.mapRect(newRect, initialImageRect)
        newRect.left = newRect.left.toInt().toFloat()
        newRect.right = newRect.right.toInt().toFloat()
        newRect.top = newRect.top.toInt().toFloat()
        newRect.bottom = newRect.bottom.toInt().toFloat()
        imageRect = newRect

        // With no restored crop, the crop is fitted to the mode's ratio. Otherwise restoredRect is
        // moved by imageRect's origin and intersected with imageRect one edge at a time.
        if (restoredRect.isEmpty) {
            cropRect = fitToRatio(imageRect)
        } else {
            val tmpRect = RectF()
            tmpRect.set(restoredRect.left, restoredRect.top, restoredRect.right, restoredRect.bottom)
            tmpRect.offset(imageRect.left, imageRect.top)

            val left1 = imageRect.left
            val top1 = imageRect.top
            val right1 = imageRect.right
            val bottom1 = imageRect.bottom

            val left2 = tmpRect.left
            val top2 = tmpRect.top
            val right2 = tmpRect.right
            val bottom2 = tmpRect.bottom

            tmpRect.set(
                if (left1 < left2) left2 else left1,
                if (top1 < top2) top2 else top1,
                if (right1 > right2) right2 else right1,
                if (bottom1 > bottom2) bottom2 else bottom1
            )
            cropRect = tmpRect
        }
        // A new config whose crop's shorter side reaches minSpaceWidth turns pinch scaling back on.
        if (min(cropRect.width(), cropRect.height()) >= minSpaceWidth) {
            isScalable = true
        }
    }

    /** 获取或创建动画器。 */
    private fun getAnimator(): ValueAnimator? {
        // Created on first use with the shared interpolator and reused afterwards, so listeners
        // added in recalculateFrameRect stay attached to it.
        if (mAnimator == null) {
            mAnimator = ValueAnimator.ofFloat(0f, 1f)?.apply {
                setInterpolator(this@MaskCropWidget.interpolator)
            }
        }
        return mAnimator
    }

    /**
     * 返回归一化裁剪坐标 (0-1)。
     * NormalizedRect.left: [0-1] -> [photo.left - photo.right]
     * NormalizedRect.top: [0-1] -> [photo.top - photo.bottom]
     * NormalizedRect.right: [0-1]
     * NormalizedRect.bottom: [0-1]
     */
    fun getNormalizedCrop(): NormalizedRect {
        // With no imageRect the result is the unit square. Otherwise an empty crop is refitted
        // first, and the crop is then expressed relative to imageRect's top-left corner, with left
        // and top floored at 0.
        val rect = if (imageRect.isEmpty) {
            RectF(0f, 0f, 1f, 1f)
        } else {
            val relativeLeft = imageRect.left
            val relativeTop = imageRect.top
            if (cropRect.isEmpty) {
                cropRect = fitToRatio(imageRect)
            }
            val left = cropRect.left - relativeLeft
            val top = cropRect.top - relativeTop
            val right = cropRect.right - relativeLeft
            val bottom = cropRect.bottom - relativeTop

            val l = if (0f < left) left else 0f
            val t = if (0f < top) top else 0f
            val r = if (imageRect.right > right) right else imageRect.right
            val b = if (imageRect.bottom > bottom) bottom else imageRect.bottom

            RectF(l, t, r, b)
        }
        // Defaults are written first and then replaced by the fractions. Example: an imageRect of
        // (100, 200, 500, 500) and a crop of (200, 260, 400, 410) give relative edges (100, 60,
        // 300, 210), fractions 0.25, 0.2, 0.75 and 0.7, and an aspectRatio of 200 / 150 ≈ 1.33.
        return NormalizedRect().apply {
            left = 0f
            top = 0f
            right = 1f
            bottom = 1f
            aspectRatio = -1f
            left = rect.left / imageRect.width()
            top = rect.top / imageRect.height()
            right = rect.right / imageRect.width()
            bottom = rect.bottom / imageRect.height()
            aspectRatio = rect.width() / rect.height()
        }
    }

    companion object {

        /**
         * Asks the GLTouchManager singleton to redraw. Config and region changes call it, and so
         * does the end of an animation.
         */
        fun invalidateView() {
            GLTouchManager.getInstance().invalidateView()
        }

        /**
         * Maps (a, b) with an identity matrix against the given rect and returns what
         * TouchUtils.isOutsidePreview reports for that rect's size. onTouchDown negates the result
         * for its corner tests.
         */
        fun isPointInScope(a: Float, b: Float, matrixWidth: RectF): Boolean {
            // 将最新的坐标映射到预览坐标系上
            val previewMap = TouchUtils.mapToPreview(a, b, matrixWidth, Matrix())
            return TouchUtils.isOutsidePreview(previewMap, matrixWidth.width(), matrixWidth.height())
        }
    }
}
