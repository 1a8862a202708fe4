package sollelia

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import app.editor.adapter.PaintItemTypeResolver
import app.geom.IntSize
import app.model2.Scene
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import kotlinx.coroutines.flow.MutableStateFlow
import midaza.bodyeditor.faceapp.R
import selective.DeleteDirection
import selective.EditMode
import selective.NormalizedPoint
import selective.SelectiveAdjustItem
import selective.SelectiveItemKey
import selective.SelectivePointStyle
import selective.SelectiveStyle
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.sin

/**
 * Touch handler of the selective-adjust tool. Holds the area and selective points placed on the
 * image (normalized to the image, 0..1), the selected point, and places new areas next to their
 * recognized points without covering the points already there.
 */
class AreaPlacementCalculator : TouchTool() {

    /** An area to place: its raw center, radius and delete direction code, and its recognized points. */
    class InputArea(
        val id: Long,
        val label: String?,
        val center: NormalizedPoint,
        val radius: Float,
        val direction: Int,
        val points: List<NormalizedPoint>
    )

    /** Where an area ended up: center, normalized radius and delete direction code. */
    class PlacementResult(
        val id: Long,
        val center: NormalizedPoint,
        val radius: Float,
        val direction: Int
    )

    /** A chosen center and the side its delete icon goes to. */
    class Placement(val center: NormalizedPoint, val deleteDirection: DeleteDirection)

    /** Bumped on every change of items or selection; observers collect version. */
    class ChangeSignal {
        val version = MutableStateFlow(0)
        fun notifyChanged() {
            version.value = version.value + 1
        }
        fun refresh() = notifyChanged()
    }

    /** Guards items, the selection and the edit mode, which callers change together. */
    val lock = ReentrantLock()
    var items: List<SelectiveAdjustItem> = emptyList()
    var currentKey: SelectiveItemKey? = null
    var isEditing = false
    var editMode = EditMode.EDIT
    val changeNotifier = ChangeSignal()

    /** Taps placed in ADD_POINT mode, in order. */
    val pointHistory = ArrayList<NormalizedPoint>()

    /** "Area" or "Selective": the point type new and selected points belong to. */
    var selectionMode = "Area"

    /** While false nothing is drawn (page switch, compare button held). */
    var drawEnabled = true

    /** The image's rect on screen, set by updateRegion. */
    val viewport = RectF()
    private val imageSize = IntSize(0, 0)
    val style = BaseView.appContext().resources.let {
        SelectivePointStyle(
            defaultScopeRadius = it.getDimension(R.dimen.dp_40),
            areaScopeRadius = it.getDimension(R.dimen.dp_40),
            centerPointRadius = it.getDimension(R.dimen.dp_4),
            deleteIconRadius = it.getDimension(R.dimen.dp_10),
            dashStrokeWidth = it.getDimension(R.dimen.dp_2)
        )
    }
    private val fillPaint = PaintItemTypeResolver.createAntiAliasPaint(true).apply { style = Paint.Style.FILL }

    /** The items as they are now, taken under the lock. */
    val placedItems: List<SelectiveAdjustItem>
        get() = lock.withLock { items }

    fun updateRegion(rect: RectF, size: IntSize, containerItem: Scene) {
        lock.withLock {
            viewport.set(rect)
            imageSize.width = size.width
            imageSize.height = size.height
        }
        requestRender()
    }

    /** True while there is at least one point to adjust. */
    fun isAvailable(): Boolean = lock.withLock { items.isNotEmpty() }

    /** Drops the selection and goes back to EDIT. */
    fun resetSelection() {
        lock.withLock {
            currentKey = null
            isEditing = false
            editMode = EditMode.EDIT
            changeNotifier.notifyChanged()
        }
        requestRender()
    }

    /** Restored entries: items are kept, anything else is skipped. */
    fun convertItems(restored: List<*>): List<SelectiveAdjustItem> =
        restored.filterIsInstance<SelectiveAdjustItem>()

    fun isNormalizedCenterInImage(point: NormalizedPoint): Boolean =
        point.x in 0f..1f && point.y in 0f..1f

    fun calculate(point: NormalizedPoint): Any = isNormalizedCenterInImage(point)

    /** The item whose scope holds the point (the last drawn wins), or null. */
    fun evaluatePoint(point: NormalizedPoint): SelectiveAdjustItem? {
        val w = viewport.width()
        val h = viewport.height()
        return placedItems.lastOrNull {
            hypot((it.normalizedCenter.x - point.x) * w, (it.normalizedCenter.y - point.y) * h) <=
                it.normalizedScopeRadius * w
        }
    }

    private fun toNormalized(point: PointF): NormalizedPoint? {
        if (viewport.width() <= 0f || viewport.height() <= 0f) return null
        return NormalizedPoint(
            (point.x - viewport.left) / viewport.width(),
            (point.y - viewport.top) / viewport.height()
        )
    }

    override fun onTouchDown(point: PointF, x: Float, y: Float, mouseX: Float, mouseY: Float) {
        val p = toNormalized(point) ?: return
        lock.withLock {
            if (editMode == EditMode.ADD_POINT) {
                if (isNormalizedCenterInImage(p)) pointHistory.add(p)
            } else {
                val hit = evaluatePoint(p)?.takeIf { it.selectable }
                currentKey = hit?.key
                isEditing = hit != null
            }
            changeNotifier.notifyChanged()
        }
        requestRender()
    }

    /** Drags the selected movable item; its center stays inside the image. */
    override fun onTouchMove(point: PointF, x: Float, y: Float) {
        val p = toNormalized(point) ?: return
        lock.withLock {
            val key = currentKey ?: return
            if (editMode != EditMode.EDIT) return
            items = items.map {
                if (it.key == key && it.movable) {
                    it.copy(normalizedCenter = NormalizedPoint(p.x.coerceIn(0f, 1f), p.y.coerceIn(0f, 1f)))
                } else {
                    it
                }
            }
            changeNotifier.notifyChanged()
        }
        requestRender()
    }

    /** Nothing is held outside the items, which the page keeps. */
    override fun onRelease() {}

    /** Takes the fill and outline colours of the style it is given. */
    override fun onTouchEvent(event: SelectiveStyle?) {
        event ?: return
        activeColor = event.fillColor
        idleColor = event.strokeColor
    }

    /** Each point: its scope circle and center dot; the selected one is highlighted. */
    override fun draw(canvas: Canvas) {
        if (!drawEnabled || viewport.isEmpty) return
        val (snapshot, selected) = lock.withLock { items to currentKey }
        strokePaint.strokeWidth = style.dashStrokeWidth
        for (item in snapshot) {
            val cx = viewport.left + item.normalizedCenter.x * viewport.width()
            val cy = viewport.top + item.normalizedCenter.y * viewport.height()
            val color = if (item.key == selected) style.highlightColor else style.normalColor
            fillPaint.color = activeColor
            canvas.drawCircle(cx, cy, item.normalizedScopeRadius * viewport.width(), fillPaint)
            strokePaint.color = color
            canvas.drawCircle(cx, cy, item.normalizedScopeRadius * viewport.width(), strokePaint)
            fillPaint.color = color
            canvas.drawCircle(cx, cy, style.centerPointRadius, fillPaint)
        }
    }

    companion object {
        fun requestRender() {
            GLTouchManager.getInstance().invalidateView()
        }

        fun requestRefresh() = requestRender()

        fun notifyChanged() = requestRender()

        /** The area scope radius as a fraction of the image width on screen. */
        fun scaleFor(viewport: RectF, style: SelectivePointStyle): Float =
            style.areaScopeRadius / viewport.width()

        /**
         * Picks the first candidate whose scope overlaps no placed or other item (else the one
         * farthest from them), and the first delete side whose icon stays inside the image and
         * clear of them. Null when there is no candidate.
         */
        fun calculatePlacement(
            key: SelectiveItemKey,
            label: String?,
            candidates: List<NormalizedPoint>,
            scale: Float,
            matrix: Matrix,
            placedItems: List<SelectiveAdjustItem>,
            otherItems: List<SelectiveAdjustItem>,
            viewport: RectF,
            style: SelectivePointStyle
        ): Placement? {
            if (candidates.isEmpty()) return null
            matrix.setRectToRect(RectF(0f, 0f, 1f, 1f), viewport, Matrix.ScaleToFit.FILL)
            fun toScreen(p: NormalizedPoint): PointF {
                val xy = floatArrayOf(p.x, p.y)
                matrix.mapPoints(xy)
                return PointF(xy[0], xy[1])
            }
            val radius = scale * viewport.width()
            val obstacles = (placedItems.filter { it.key != key } + otherItems).map {
                toScreen(it.normalizedCenter) to it.normalizedScopeRadius * viewport.width()
            }
            // Gap to the nearest obstacle edge; negative means overlap.
            fun clearance(c: PointF, r: Float) =
                obstacles.minOfOrNull { (o, r0) -> hypot(c.x - o.x, c.y - o.y) - r0 - r } ?: Float.MAX_VALUE
            val center = candidates.firstOrNull { clearance(toScreen(it), radius) >= 0f }
                ?: candidates.maxBy { clearance(toScreen(it), radius) }
            val c = toScreen(center)
            val iconDistance = radius + style.deleteIconRadius
            val direction = DeleteDirection.values().firstOrNull { d ->
                // Directions go counter-clockwise from RIGHT in 45 degree steps; screen y points down.
                val angle = Math.toRadians(45.0 * d.ordinal)
                val icon = PointF(c.x + iconDistance * cos(angle).toFloat(), c.y - iconDistance * sin(angle).toFloat())
                viewport.contains(icon.x, icon.y) && clearance(icon, style.deleteIconRadius) >= 0f
            } ?: DeleteDirection.RIGHT
            return Placement(center, direction)
        }
    }
}
