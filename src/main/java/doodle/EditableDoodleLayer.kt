package doodle

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import app.container.ContainerMatrixState
import app.removal.PathBounds
import layout.CropRegionTracker
import selective.PointItem
import selective.SelectiveStyle
import sollelia.MaskTouchBase
import touch.TouchPathData

/**
 * The AI-remove brush layer: the user marks what to remove with a marquee (a dragged rectangle)
 * or a lasso (a freehand outline, closed when the finger lifts). Points are kept in preview
 * coordinates and drawn through the container matrix, so they follow pans and zooms.
 */
class EditableDoodleLayer : MaskTouchBase() {

    enum class Mode { MARQUEE, LASSO }

    /** Says whether the layer needs a finished selection before it may act; null means it does. */
    fun interface SelectionRule {
        fun requiresSelection(): Boolean
    }

    class Marquee {
        var hasSelection = false
        val rect = RectF()
        val start = PointF()
    }

    class Lasso {
        var isClosed = false
        val points = ArrayList<PointF>()
    }

    class DrawParams {
        /** 1 is the default brush look; 2 is the second action mode (the eraser look). */
        var actionMode = 1
    }

    var selectionRule: SelectionRule? = null

    /** Named apart from MaskTouchBase.mode, which holds the brush mode. */
    var selectMode = Mode.LASSO

    val marquee = Marquee()
    val lasso = Lasso()
    val drawParams = DrawParams()

    /** The last finished selection, null until one is made. */
    var pathData: TouchPathData? = null

    /** Outlines of the mask the removal found, drawn over the selection. */
    var maskBounds: PathBounds? = null

    var isStroking = false

    private val fillPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
    }
    private val strokePaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeWidth = 3f
    }

    init {
        applyStyle(SelectiveStyle())
    }

    private fun applyStyle(item: SelectiveStyle) {
        fillPaint.color = item.fillColor
        strokePaint.color = item.strokeColor
    }

    override fun onTouchEvent(event: SelectiveStyle?) {
        if (event == null) return
        applyStyle(event)
        (event as? PointItem)?.style?.let { setMode(it) }
    }

    override fun onTouch(effectStateParams: SelectiveStyle) {
        (effectStateParams as? PointItem)?.style?.let { setMode(it) }
    }

    override fun onDragStart(point: PointF, x: Float, y: Float, pressure: Float) {
        startSelection(point)
    }

    /** A touch that starts outside the preview starts at the nearest preview edge. */
    override fun onDragMove(point: PointF, x: Float, y: Float, pressure: Float) {
        startSelection(clampToPreview(point))
    }

    override fun onDragFinish(point: PointF, x: Float, y: Float, pressure: Float, dx: Float) {
        extendSelection(point)
    }

    override fun onMultiTouchMove(point: PointF, x: Float, y: Float, dx: Float, dy: Float) {
        extendSelection(clampToPreview(point))
    }

    /** A pinch or pan drops the selection being drawn; a finished one stays. */
    override fun onStart() {
        if (!isStroking) return
        isStroking = false
        clearSelection()
    }

    /** The finger lifted. */
    override fun onOffsetChanged(dx: Float, dy: Float) {
        endStroke()
    }

    /** Starts a selection at a screen point. */
    fun beginStroke(x: Float, y: Float) {
        val bounds = CropRegionTracker.getInstance().bounds ?: return
        val dst = FloatArray(2)
        ContainerMatrixState.invertMatrix.mapPoints(dst, floatArrayOf(x, y))
        startSelection(clampToPreview(PointF(dst[0] - bounds.left, dst[1] - bounds.top)))
    }

    /** Closes the selection being drawn and keeps it as pathData when it is usable. */
    fun endStroke() {
        if (!isStroking) return
        isStroking = false
        val outline: List<PointF> = when (selectMode) {
            Mode.LASSO -> {
                lasso.isClosed = lasso.points.size >= 2
                if (lasso.isClosed) lasso.points else emptyList()
            }
            Mode.MARQUEE -> {
                marquee.rect.sort()
                marquee.hasSelection = !marquee.rect.isEmpty
                val r = marquee.rect
                if (marquee.hasSelection) listOf(
                    PointF(r.left, r.top), PointF(r.right, r.top),
                    PointF(r.right, r.bottom), PointF(r.left, r.bottom)
                ) else emptyList()
            }
        }
        pathData = if (outline.isEmpty()) null else TouchPathData(outline, previewWidth, previewHeight)
    }

    /** The removal finished: the selection is used up, and the next one starts fresh. */
    fun finishEditing() {
        isStroking = false
        clearSelection()
        pathData = null
    }

    private fun startSelection(point: PointF) {
        clearSelection()
        isStroking = true
        when (selectMode) {
            Mode.LASSO -> lasso.points.add(PointF(point.x, point.y))
            Mode.MARQUEE -> {
                marquee.start.set(point.x, point.y)
                marquee.rect.set(point.x, point.y, point.x, point.y)
            }
        }
    }

    private fun extendSelection(point: PointF) {
        if (!isStroking) return
        when (selectMode) {
            Mode.LASSO -> lasso.points.add(PointF(point.x, point.y))
            Mode.MARQUEE -> {
                marquee.rect.set(marquee.start.x, marquee.start.y, point.x, point.y)
                marquee.rect.sort()
            }
        }
    }

    private fun clearSelection() {
        lasso.points.clear()
        lasso.isClosed = false
        marquee.rect.setEmpty()
        marquee.hasSelection = false
    }

    private fun clampToPreview(point: PointF): PointF {
        if (previewWidth <= 0f || previewHeight <= 0f) return point
        return PointF(point.x.coerceIn(0f, previewWidth), point.y.coerceIn(0f, previewHeight))
    }

    override fun draw(canvas: Canvas) {
        val bounds = CropRegionTracker.getInstance().bounds ?: return
        // Preview point -> screen: shift by the preview's origin, then apply the container matrix.
        val toScreen = android.graphics.Matrix().apply {
            setTranslate(bounds.left, bounds.top)
            postConcat(ContainerMatrixState.rectMatrix)
        }
        when (selectMode) {
            Mode.LASSO -> if (lasso.points.isNotEmpty()) {
                val path = pathOf(lasso.points, lasso.isClosed)
                path.transform(toScreen)
                if (lasso.isClosed) canvas.drawPath(path, fillPaint)
                canvas.drawPath(path, strokePaint)
            }
            Mode.MARQUEE -> if (!marquee.rect.isEmpty) {
                val rect = RectF(marquee.rect)
                toScreen.mapRect(rect)
                canvas.drawRect(rect, fillPaint)
                canvas.drawRect(rect, strokePaint)
            }
        }
        val found = maskBounds ?: return
        val outlinePaint = Paint(strokePaint).apply {
            if (found.width > 0f) strokeWidth = found.width
        }
        for (points in found.paths) {
            val path = pathOf(points, true)
            path.transform(toScreen)
            canvas.drawPath(path, outlinePaint)
        }
        for (r in found.rects) {
            val rect = RectF(r)
            toScreen.mapRect(rect)
            canvas.drawRect(rect, outlinePaint)
        }
    }

    private fun pathOf(points: List<PointF>, close: Boolean): Path = Path().apply {
        points.forEachIndexed { i, p -> if (i == 0) moveTo(p.x, p.y) else lineTo(p.x, p.y) }
        if (close) close()
    }

    override fun onRelease() {
        isStroking = false
        clearSelection()
        pathData = null
        maskBounds = null
    }
}
