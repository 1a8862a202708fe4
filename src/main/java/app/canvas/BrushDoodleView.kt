/*
 * Turns single-finger drags into brush strokes stamped onto an offscreen preview bitmap, and
 * passes two-finger gestures to ContainerMatrixState for pinch zoom and pan. ACTION_DOWN starts a
 * BrushStrokeDraft in editState with the first mapped point. Each onMove adds evenly spaced
 * points, stamps them through brushRenderer and reports a snapshot through
 * callback.onBitmapUpdated. ACTION_UP turns the draft into a BrushStrokeStep for onBitmapLoaded,
 * or throws it away. brushSettings caches the stamp metrics of the stroke in progress, and
 * bitmapCache keeps one alpha bitmap per AlphaImageSpec until release. DoodleSetup.setupBitmap
 * supplies the preview bitmap and image size used for drawing and point mapping.
 */
package app.canvas

import android.graphics.Bitmap
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.appcompat.app.AppCompatActivity
import cache.AlphaImageLoader
import image.AlphaImageSpec
import app.container.ContainerMatrixState
import edit.EditPosition
import app.image.ImageUtils
import touch.TouchGestureHelper
import touch.TouchListener
import androidx.core.math.MathUtils
import brush.BrushOperationResult
import brush.BrushPoint
import brush.BrushState
import brush.BrushStampMetrics
import brush.BrushStrokeDraft
import brush.BrushStrokeStep
import brush.BrushTypes
import com.applovin.impl.sdk.CheckUtils
import com.alnolix.midaza.AppApplication
import kotlin.math.hypot

/**
 * The view is its own TouchListener, so gestureDetector's onMove and onScale callbacks come back
 * to this class.
 */
class BrushDoodleView(context: AppCompatActivity) : View(context, null, 0), TouchListener {

    /**
     * Per-gesture flags (moved, longPressed, pinching, scaling) and the ACTION_DOWN position;
     * reset on ACTION_UP, ACTION_CANCEL, a down outside the preview, and release.
     */
    val touchState = TouchState(ViewConfiguration.get(context))
    /**
     * Holds the on-screen previewRect and the preview image size, used to hit-test touches and map
     * them into image pixels.
     */
    val pointMapper = TouchHitTester()
    /**
     * selectedItem is the last stroke point and the start for gap filling in onMove; null makes
     * the next point start on its own with no bridge.
     */
    val strokeState = SelectedItemHolder()
    val brushRenderer = BitmapLayerRenderer()
    /**
     * Alpha stamp bitmaps keyed by spec; entries are recycled and removed only in release.
     */
    val bitmapCache = linkedMapOf<AlphaImageSpec, Bitmap>()
    val gestureDetector = TouchGestureHelper(context).apply {
        listener = this@BrushDoodleView
        scaleListener = ScaleGestureListenerAdapter()
    }

    /**
     * Zoom level clamped to 1..8 by loadZoomSetting; buildBrushConfig divides stamp size and step
     * by it, so stamps get smaller in image space as zoom rises.
     */
    var scale = 1f
    /**
     * Set to 512 by DoodleSetup; while it is 0, buildBrushConfig uses a preview ratio of 1.
     */
    var previewWidth = 0
    var editState = BrushState()
    var callback: BitmapRenderListener? = null
    var brushSettings: BrushStampMetrics? = null
    /**
     * When true, release also fully resets editState, not just its draft.
     */
    var resetOnClear = true
    /**
     * Captured on the first onSizeChanged while previewRect is empty; buildBrushConfig compares
     * the current width against it.
     */
    val viewBounds = RectF()
    /**
     * Fallback radius for toBrushPoint when brushSettings is null: half the last built stamp size,
     * never below 1.
     */
    var brushRadius = 1f

    init {
        // Feed an initial ACTION_UP event through the gesture helper
        val event = MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_UP, 0f, 0f, 0)
        gestureDetector.handleTouch(event)
        event.recycle()
    }

    fun setBrushDoodleCallback(callback: BitmapRenderListener?) {
        this.callback = callback
    }

    /**
     * Clamps the stored zoom, so a stored 12 becomes 8 and 0.5 becomes 1; runs on every
     * ACTION_DOWN, so the whole stroke uses that zoom.
     */
    fun loadZoomSetting() {
        val context = AppApplication.appContext
        val settings = CheckUtils.requireEditorManager(context, "mContext", context, "getInstance(...)").containerItem
        scale = MathUtils.clamp(settings.scale, 1f, 8f)
    }

    /**
     * Returns null instead of a bitmap that ImageUtils.isValid rejects.
     */
    val previewBitmap: Bitmap?
        get() {
            val bitmap = brushRenderer.bitmap ?: return null
            return bitmap.takeIf { ImageUtils.isValid(bitmap) }
        }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // release recycles the preview bitmap, so a re-attached view needs DoodleSetup.setupBitmap
        // again before strokes can render.
        release()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        val mapper = pointMapper
        // The preview rect is filled with the full view bounds only while it is still empty, so a
        // rect set elsewhere survives later resizes.
        if (mapper.previewRect.isEmpty) {
            val width = w.toFloat()
            val height = h.toFloat()
            mapper.previewRect.set(0f, 0f, width, height)

            viewBounds.set(0f, 0f, width, height)
        }

        // Recompute the brush size for the new view size
        buildBrushConfig()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A disabled view returns false and consumes nothing.
        if (!isEnabled) return false

        val gestureDetector = gestureDetector
        // Every event reaches the gesture helper before the action handling below.
        gestureDetector.handleTouch(event)

        val action = event.actionMasked
        val renderer = brushRenderer
        val strokeState = strokeState
        val touchState = touchState

        when (action) {
            MotionEvent.ACTION_DOWN -> {
                // Each stroke starts with no previous point and an empty preview layer.
                strokeState.selectedItem = null
                renderer.clearCanvas()

                // Zoom is refreshed here so the buildBrushConfig call below uses the current
                // scale.
                ContainerMatrixState.syncFromSettings()
                loadZoomSetting()

                // A touch that starts outside the preview starts no draft and still consumes the
                // event.
                if (!pointMapper.containsPoint(event.x, event.y)) {
                    touchState.reset()
                    editState.clearDraft()
                    brushSettings = null
                    return true
                }

                // moved marks a live stroke: onMove draws only while it is set and pinching and
                // scaling are not. pinching is set at once if the down already reports several
                // pointers.
                touchState.apply {
                    moved = true
                    longPressed = false
                    pinching = event.pointerCount > 1
                    scaling = false
                    lastX = event.x
                    lastY = event.y
                }

                // Built once per stroke and cached in brushSettings, so every point that onMove
                // adds uses the same size and step.
                val currentConfig = buildBrushConfig()
                brushSettings = currentConfig

                val brushPoint = toBrushPoint(event.x, event.y)
                strokeState.selectedItem = brushPoint

                // The pro flag is kept only for a Glitter brush in BRUSH edit mode.
                val isBrush = editState.isProStroke &&
                        editState.brushMode == "Glitter" &&
                        editState.editType == EditPosition.BRUSH

                val metrics = currentConfig
                val engineId = editState.brushMode
                val position = editState.editType
                val mainColor = editState.color
                // The extra color is kept only for Glitter in BRUSH mode and is null otherwise;
                // engineId only serves as the receiver of the takeIf chain.
                val accentColor = engineId
                    .takeIf { editState.brushMode == "Glitter" }
                    ?.takeIf { editState.editType == EditPosition.BRUSH }
                    ?.let { editState.extraColor }
                val alpha = editState.defaultStrength
                val checksum = BrushTypes.configFor(editState.brushMode).maxAlpha
                val pros = isBrush

                // The draft collects every point of the stroke: onMove adds to it and ACTION_UP
                // converts it.
                editState.draft.draft = BrushStrokeDraft(
                    brushMode = engineId,
                    editType = position,
                    color = mainColor,
                    extraColor = accentColor,
                    strength = alpha,
                    maxAlpha = checksum,
                    isProStroke = pros,
                    metrics = metrics,
                    points = arrayListOf(brushPoint)
                )

                val activePoints = listOf(brushPoint)
                val imageSpec = metrics.alphaImageSpec
                // A valid cached bitmap is reused. Otherwise the bitmap is loaded and stored,
                // replacing any invalid entry under the same key.
                val cachedBitmap = bitmapCache[imageSpec]
                val alphaBitmap = if (ImageUtils.isValid(cachedBitmap)) {
                    cachedBitmap!!
                } else {
                    AlphaImageLoader.load(imageSpec).also { bitmapCache[imageSpec] = it }
                }
                // The first point is stamped right away, so a plain tap leaves a visible mark.
                renderer.drawItems(activePoints, alphaBitmap)
            }

            MotionEvent.ACTION_POINTER_DOWN -> {
                // If the drag had already passed the slop before the second finger came down, the
                // draft and canvas are kept. Otherwise the stroke is dropped. Either way, pinching
                // and scaling stop onMove from drawing.
                val hadLongPress = touchState.moved && touchState.longPressed
                touchState.apply {
                    pinching = true
                    scaling = true
                }
                strokeState.selectedItem = null

                if (!hadLongPress) {
                    editState.clearDraft()
                    renderer.clearCanvas()
                    brushSettings = null
                }
            }

            MotionEvent.ACTION_CANCEL -> {
                editState.clearDraft()
                renderer.clearCanvas()
                brushSettings = null
                touchState.reset()
                strokeState.selectedItem = null

                // A cancelled gesture also resets the container zoom and pan state.
                ContainerMatrixState.resetContainerState()
            }

            MotionEvent.ACTION_UP -> {
                val wasMoved = touchState.moved
                val hadLongPress = touchState.longPressed
                // A stroke commits if it passed the slop, even after a second finger, or if a
                // single finger never pinched. For example, a tap with no motion has moved true,
                // longPressed false and no pinch, so it commits a one-point stroke.
                val shouldCommit = (wasMoved && hadLongPress) || (wasMoved && !touchState.pinching && !touchState.scaling)

                if (shouldCommit) {
                    // The draft is read and set to null in one step, so it cannot be committed
                    // twice; its points are copied into the step.
                    val step = with(editState.draft) {
                        val drawn = draft
                        draft = null

                        drawn?.let {
                            val points = it.points.toMutableList()
                            if (points.isNotEmpty()) BrushStrokeStep(
                                id = System.nanoTime(),
                                brushMode = it.brushMode,
                                editType = it.editType,
                                points = points,
                                color = it.color,
                                extraColor = it.brushMode
                                    .takeIf { mode -> mode == "Glitter" }
                                    ?.takeIf { _ -> it.editType == EditPosition.BRUSH }
                                    ?.let { _ -> it.extraColor },
                                strength = it.strength,
                                maxAlpha = it.maxAlpha,
                                paintPointSize = it.metrics.size,
                                paintPointStep = it.metrics.step,
                                isProStroke = it.isProStroke
                            ) else null
                        }
                    }

                    // A missing or empty draft produces no callback, but the state reset below
                    // still runs.
                    if (step != null) {
                        val result = BrushOperationResult(
                            affectedBrushMode = step.brushMode,
                            renderStep = step,
                        )
                        callback?.onBitmapLoaded(
                            operationResult = result,
                            bitmap = renderer.bitmap?.takeIf { ImageUtils.isValid(it) },
                        )
                    }
                } else {
                    // An uncommitted stroke is thrown away and its marks are wiped from the
                    // preview layer.
                    editState.clearDraft()
                    renderer.clearCanvas()
                }

                brushSettings = null
                touchState.reset()
                strokeState.selectedItem = null

                ContainerMatrixState.resetContainerState()
            }
        }

        return true
    }

    override fun onScale(factor: Float) {
        // Pinch scale is forwarded only after ACTION_POINTER_DOWN has set scaling.
        if (!touchState.scaling) return
        ContainerMatrixState.onPinchScale(factor)
    }

    override fun onMove(
        event: MotionEvent?,
        vx: Float,
        vy: Float,
    ) {
        if (event == null) return
        // Once scaling, moves only pan around the midpoint of pointers 0 and 1. They never draw
        // again in this gesture, even if only one finger remains.
        if (touchState.scaling) {
            if (event.pointerCount > 1) {
                ContainerMatrixState.onTouchMove(
                    dx = vx,
                    dy = vy,
                    x = (event.x + event.getX(1)) / 2f,
                    y = (event.y + event.getY(1)) / 2f,
                )
            }
            return
        }

        if (event.pointerCount > 1) return
        // Drawing needs a single pointer in a live, unpinched stroke.
        if (!touchState.moved || touchState.pinching || touchState.scaling) return

        // lastX and lastY are set only on ACTION_DOWN, so this is the distance from where the
        // finger first touched.
        val distance = hypot(
            (event.x - touchState.lastX).toDouble(),
            (event.y - touchState.lastY).toDouble(),
        ).toFloat()

        // Until longPressed is set, moves closer than touchSlop are ignored. For example, with a
        // slop of 8 a move of 5 draws nothing. Once longPressed is set, every later move draws.
        if (!touchState.longPressed && distance < touchState.touchSlop) return
        touchState.longPressed = true

        // Leaving the preview drops the last point, so coming back in starts without a line across
        // the gap.
        if (!pointMapper.containsPoint(event.x, event.y)) {
            strokeState.selectedItem = null
            return
        }

        val endPoint = toBrushPoint(event.x, event.y)
        // Metrics are rebuilt and cached if ACTION_DOWN left none.
        val currentConfig = brushSettings ?: buildBrushConfig().also { brushSettings = it }

        // A step of at least 1 keeps the division below finite and the point count bounded.
        val step = currentConfig.step.coerceAtLeast(1f)

        // Fill the gap to the previous point with evenly spaced points
        val startPoint = strokeState.selectedItem
        // Without a previous point, only the new point is stamped.
        val activePoints = if (startPoint == null) {
            listOf(endPoint).also {
                strokeState.selectedItem = endPoint
            }
        } else {
            val startX = startPoint.x
            val startY = startPoint.y
            val dx = endPoint.x - startX
            val dy = endPoint.y - startY
            val totalDistance = hypot(dx.toDouble(), dy.toDouble()).toFloat()

            if (totalDistance <= step) {
                strokeState.selectedItem = endPoint
                listOf(endPoint)
            } else {
                // With a step of 10 and a distance of 35, segmentCount is 3. Points fall at t =
                // 1/4, 2/4 and 3/4, plus the end point: four points 8.75 apart.
                val segmentCount = (totalDistance / step).toInt()
                buildList(segmentCount + 1) {
                    for (index in 1..segmentCount) {
                        // Dividing by segmentCount + 1 keeps the spacing at or below step and
                        // leaves t = 1 to endPoint itself.
                        val t = index.toFloat() / (segmentCount + 1)
                        add(
                            BrushPoint(
                                x = startX + dx * t,
                                y = startY + dy * t,
                                radius = endPoint.radius,
                                scale = endPoint.scale,
                            ),
                        )
                    }
                    add(endPoint)
                }.also {
                    strokeState.selectedItem = endPoint
                }
            }
        }

        // When no draft exists, the points are drawn but not recorded.
        activePoints.forEach { point ->
            editState.draft.draft?.points?.add(point)
        }

        val metrics = currentConfig
        val imageSpec = metrics.alphaImageSpec
        val cachedBitmap = bitmapCache[imageSpec]
        val alphaBitmap = if (ImageUtils.isValid(cachedBitmap)) {
            cachedBitmap!!
        } else {
            AlphaImageLoader.load(imageSpec).also { bitmapCache[imageSpec] = it }
        }
        brushRenderer.drawItems(activePoints, alphaBitmap)

        // The snapshot copies all points drawn so far and is reported on every move, with id 0.
        val snapshot = editState.draft.draft?.let {
            val points = it.points.toMutableList()
            if (points.isNotEmpty()) BrushStrokeStep(
                id = 0L,
                brushMode = it.brushMode,
                editType = it.editType,
                points = points,
                color = it.color,
                extraColor = it.brushMode
                    .takeIf { mode -> mode == "Glitter" }
                    ?.takeIf { _ -> it.editType == EditPosition.BRUSH }
                    ?.let { _ -> it.extraColor },
                strength = it.strength,
                maxAlpha = it.maxAlpha,
                paintPointSize = it.metrics.size,
                paintPointStep = it.metrics.step,
                isProStroke = it.isProStroke
            ) else null
        }

        if (snapshot != null) {
            val result = BrushOperationResult(
                affectedBrushMode = snapshot.brushMode,
                renderStep = snapshot,
            )
            callback?.onBitmapUpdated(
                operationResult = result,
                bitmap = brushRenderer.bitmap?.takeIf { ImageUtils.isValid(it) },
            )
        }
    }

    /**
     * Shared cleanup for detach, which also drops the callback so no later reports go out.
     */
    fun release() {
        callback = null

        touchState.reset()
        strokeState.selectedItem = null
        editState.clearDraft()
        brushSettings = null

        if (resetOnClear) editState.reset()

        val renderer = brushRenderer
        // The canvas lets go of the bitmap before the bitmap is recycled.
        renderer.canvas?.setBitmap(null)
        renderer.canvas = null
        ImageUtils.recycleBitmap(renderer.bitmap)
        renderer.bitmap = null

        // Every cached alpha bitmap is recycled, so the next stroke loads its stamp again.
        bitmapCache.values.forEach { ImageUtils.recycleBitmap(it) }
        bitmapCache.clear()
    }

    /**
     * Picks the eraser or paint stamp, divides it by zoom, and scales it by the user size and the
     * preview and view ratios; brushRadius is updated as a side effect. For example, with stamp
     * 40/10, scale 2, sizeLimit equal to paintSizeFor, a 512 preview and an unchanged view width,
     * the factor is 1, giving size 20, step 5 and radius 10.
     */
    fun buildBrushConfig(): BrushStampMetrics {
        val brushDescriptor = BrushTypes.configFor(editState.brushMode)
        val currentConfig = if (editState.editType == EditPosition.ERASER) {
            brushDescriptor.eraserStamp
        } else {
            brushDescriptor.paintStamp
        }

        val safeScale = scale.coerceAtLeast(1f)
        val baseSize = (currentConfig.size / safeScale).coerceAtLeast(3f)
        val baseStep = (currentConfig.step / safeScale).coerceAtLeast(1f)
        val imageSpec = currentConfig.alphaImageSpec

        // sizeLimit is clamped to 20..100 and then taken relative to the brush type's default
        // paint size.
        val userScale = MathUtils.clamp(editState.sizeLimit, 20f, 100f) /
                BrushTypes.paintSizeFor(editState.brushMode)

        val previewRatio = previewWidth.takeIf { it > 0 }?.let { it / 512f } ?: 1f
        val boundsWidth = viewBounds.width()
        // The first positive width wins: laid-out width, then measured width, then layout params,
        // then the stored bounds.
        val viewWidth = width.takeIf { it > 0 }?.toFloat()
            ?: measuredWidth.takeIf { it > 0 }?.toFloat()
            ?: layoutParams?.width?.takeIf { it > 0 }?.toFloat()
            ?: boundsWidth
        // The view-to-bounds ratio is applied only when both widths are positive.
        var scaleFactor = userScale * if (!(boundsWidth <= 0f) && !(viewWidth <= 0f)) {
            previewRatio * (viewWidth / boundsWidth)
        } else {
            previewRatio
        }

        val scaledConfig = if (scaleFactor != 1f) {
            // The 0.1 floor applies only when the factor differs from 1.
            if (scaleFactor < 0.1f) scaleFactor = 0.1f
            BrushStampMetrics(
                size = (baseSize * scaleFactor).coerceAtLeast(3f),
                step = (baseStep * scaleFactor).coerceAtLeast(1f),
                alphaImageSpec = imageSpec,
            )
        } else BrushStampMetrics(baseSize, baseStep, imageSpec)

        brushRadius = (scaledConfig.size / 2f).coerceAtLeast(1f)
        return scaledConfig
    }

    // Maps view coordinates into preview image coordinates
    fun toBrushPoint(x: Float, y: Float): BrushPoint {
        // The radius comes from the cached stroke metrics, or from brushRadius when no stroke is
        // live.
        val currentConfig = brushSettings
        val size = currentConfig?.size?.div(2f) ?: brushRadius
        val mapper = pointMapper
        val mapped = mapper.mapToPreview(x, y)
        var pointX = mapped.x
        val rect = mapper.previewRect
        val rectWidth = rect.width()
        // Scales from the preview rect to preview-image pixels. For example, a rect 1024 wide with
        // an image 512 wide maps x 300 to 150. The step is skipped when either size is not
        // positive.
        if (!(rectWidth <= 0f)) {
            val imageWidth = mapper.imageWidth
            if (imageWidth > 0) {
                pointX = pointX * imageWidth / rectWidth
            }
        }
        var pointY = mapped.y
        val rectHeight = rect.height()
        if (!(rectHeight <= 0f)) {
            val imageHeight = mapper.imageHeight
            if (imageHeight > 0) {
                pointY = pointY * imageHeight / rectHeight
            }
        }
        return BrushPoint(pointX, pointY, size, scale)
    }
}
