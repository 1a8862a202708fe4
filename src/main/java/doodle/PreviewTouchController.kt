/*
 * Routes gestures from the GL preview to the current touch tool, converting screen points into
 * preview-local coordinates through the container's inverse matrix and the preview rectangle.
 * onToolSelected sets the mode and state. For StateHolder states it also replaces the tool and
 * decides whether the tool is drawn by draw() or by an overlay registered with PreviewPrefs.
 * Gesture callbacks are ignored while the mode is None. onPreviewChanged must run before any
 * gesture that reads the rectangle, because mPreviewRect is lateinit and reading it earlier
 * throws.
 */
package doodle

import selective.AdjustState
import android.graphics.Canvas
import android.graphics.PointF
import android.graphics.RectF
import app.container.ContainerMatrixState
import app.editor.TouchUtils
import app.geom.IntSize
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import gpu.RenderTarget
import preview.PreviewPrefs
import touchmode.ToolMode
import state.ToolState
import sollelia.AreaPlacementCalculator
import sollelia.BaseView
import sollelia.BodyContourSolleLia
import sollelia.FaceContourMaskTouch
import sollelia.NoOpTouchTool
import sollelia.TouchTool

class PreviewTouchController : TouchHandler2() {
    /**
     * Preview area in view space: its left and top are subtracted to get preview-local points, and
     * its width and height bound the inside test.
     */
    private lateinit var mPreviewRect: RectF
    /**
     * Null before the first selection, and None when the selected id matched no entry.
     */
    private var mode: ToolMode? = null

    private var state: ToolState? = null

    var tool: TouchTool? = null
    /**
     * True means the tool is drawn through draw(); false means it is drawn through the overlay
     * drawer registered with PreviewPrefs.
     */
    private var showOverlay = false

    private val overlay: RenderTarget.CanvasDrawer = object : RenderTarget.CanvasDrawer() {
        override fun draw(canvas: Canvas) {
            // When showOverlay is true, draw() handles drawing, so the overlay draws nothing and
            // the tool is drawn only once.
            if (showOverlay) {
                return
            }
            if(mode == ToolMode.None) return
            tool?.draw(canvas)
        }
    }

    override fun isEnabled(): Boolean {
        // Both the state flag and the tool must agree; with no state or no tool, the result is
        // false.
        return state?.enabled == true && tool?.isAdjustable() == true
    }

    override fun isActive(): Boolean {
        return state?.active == true && tool?.isInteractive() == true
    }

    override fun onSingleTap(x: Float, y: Float) {
        if (mode == ToolMode.None) return
        // Maps the tap through the inverse container matrix into preview coordinates; taps outside
        // the preview are dropped.
        val dst = TouchUtils.mapToPreview(
            x, y, mPreviewRect, ContainerMatrixState.invertMatrix
        )

        val inside = !TouchUtils.isOutsidePreview(
            dst, mPreviewRect.width(), mPreviewRect.height()
        )
        if (inside) {
            tool?.onTouchPress(dst, x, y)
        }
    }

    override fun onDoubleTap(x: Float, y: Float) {
        if (mode == ToolMode.None) return
        val dst = TouchUtils.mapToPreview(
            x, y, mPreviewRect, ContainerMatrixState.invertMatrix
        )

        if (!TouchUtils.isOutsidePreview(dst, mPreviewRect.width(), mPreviewRect.height())) {
            tool?.onTouchMoveAt(dst, x, y)
        }
    }

    override fun onTouchDown(x: Float, y: Float) {
        if (mode == ToolMode.None) return
        val coord = FloatArray(2)
        // Same mapping as mapToPreview, done inline: invert the container transform, then shift by
        // the preview origin. For example, a point mapped to (150, 80) with preview left/top (100,
        // 50) becomes (50, 30).
        ContainerMatrixState.invertMatrix.mapPoints(coord, floatArrayOf(x, y))

        val src = PointF(coord[0] - mPreviewRect.left, coord[1] - mPreviewRect.top)

        tool?.onTouchReleaseAt(src, x, y)
        // Requests a redraw so the tool's feedback appears right away.
        GLTouchManager.getInstance().invalidateView()
    }

    override fun onDragStart(x: Float, y: Float) {
        if (mode == ToolMode.None) return
        // Unlike the other handlers, this one passes raw screen coordinates to the tool unmapped.
        tool?.onScroll(x, y)
    }

    override fun draw(canvas: Canvas) {
        if (!showOverlay || mode == ToolMode.None) return
        tool?.draw(canvas)
    }

    override fun onPointerCount(index: Int) {
        if (mode == ToolMode.None) return
        tool?.onPointUp(index)
        GLTouchManager.getInstance().invalidateView()
    }

    override fun onDragEnd(x: Float, y: Float) {
        if (mode == ToolMode.None) return
        val dst = TouchUtils.mapToPreview(
            x, y, mPreviewRect, ContainerMatrixState.invertMatrix
        )

        // The outside flag is passed on instead of filtering, so the tool decides how to treat
        // points outside the preview.
        val isOutside = TouchUtils.isOutsidePreview(dst, mPreviewRect.width(), mPreviewRect.height())
        tool?.onLayerChanged(dst, isOutside)
        GLTouchManager.getInstance().invalidateView()
    }

    override fun onDragMove(x: Float, y: Float) {
        if (mode == ToolMode.None) return
        val coord = FloatArray(2)
        ContainerMatrixState.invertMatrix.mapPoints(coord, floatArrayOf(x, y))

        val src = PointF(coord[0] - mPreviewRect.left, coord[1] - mPreviewRect.top)
        tool?.onTouchHover(src, x, y)
    }

    override fun onScale(scale: Float) {
        if (mode == ToolMode.None) return
        tool?.onScale(scale)
    }

    override fun onMultiTouch(
        firstX: Float,
        firstY: Float,
        x: Float,
        pointerIndex: Int,
        y: Float,
        secondX: Float,
        secondY: Float
    ) {
        if (mode == ToolMode.None) return
        val coord = FloatArray(2)
        ContainerMatrixState.invertMatrix.mapPoints(coord, floatArrayOf(x, y))

        val src = PointF(coord[0] - mPreviewRect.left, coord[1] - mPreviewRect.top)
        tool?.dispatchTouch(
            pointerIndex, src, firstX, firstY, x, y, secondX, secondY
        )
        GLTouchManager.getInstance().invalidateView()
    }

    override fun onToolSelected(id: Int, nextState: ToolState) {
        state = nextState
        // Takes the first entry whose id matches; an unknown id falls back to None.
        mode = ToolMode.entries
            .filter { it.id == id }
            .getOrNull(0) ?: ToolMode.None

        if (nextState is StateHolder) {
            // Evaluates to true for every applyType except 1.
            showOverlay = nextState.applyType == 0 || nextState.applyType != 1

            if (showOverlay) {
                PreviewPrefs.setOverlay(null)
            } else {
                PreviewPrefs.setOverlay(overlay)
            }


            // 释放旧工具
            tool?.onRelease()
            tool = null
            // Picks the tool by ordinal plus one: ordinal 0 gives NoOpTouchTool, 1 gives
            // FaceContourMaskTouch, 2 gives BodyContourSolleLia, 3 gives AreaPlacementCalculator,
            // and anything else gives NoOpTouchTool.
            tool = when (mode?.let { it.ordinal + 1 }) {
                1 -> NoOpTouchTool()
                2 -> FaceContourMaskTouch()
                3 -> BodyContourSolleLia()
                4 -> AreaPlacementCalculator()
                else -> NoOpTouchTool()
            }

            // Colors are copied from the adjust state before the tool receives it, so the new tool
            // starts with the state's background and fill colors.
            nextState.stack?.let {
                tool?.idleColor = it.bgColor
                tool?.activeColor = it.fillColor
                tool?.onTouchEvent(it)
            }
        }

        // For a None mode the tool is dropped, even when a non-StateHolder state left the previous
        // tool in place.
        if (mode == ToolMode.None) {
            tool?.onRelease()
            tool = null
        }
    }

    override fun onPreviewChanged(area: RectF, size: IntSize) {
        // Only the rectangle is kept; the size argument is ignored.
        mPreviewRect = area
    }

    override fun getOperation(): BaseView? {
        // Exposes the current tool, or null when none is selected.
        return tool
    }

    /**
     * Only states of this type cause a new tool to be built in onToolSelected.
     */
    class StateHolder : ToolState() {
        val stack = AdjustState()
    }
}
