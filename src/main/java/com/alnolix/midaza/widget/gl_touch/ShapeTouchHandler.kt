/*
 * Holds one shape tool, chosen by a numeric gesture mode, and forwards drags, preview changes and
 * a selection-readiness check to it. applyMode sets shapeType, the tool and the drag-refresh flag
 * from ShapeParams; until then, drags only invalidate the view. onPreviewChanged stores
 * previewRect, which toPreviewPoint and isOutsidePreview use to turn screen points into
 * preview-relative ones through an inverse matrix.
 */
package com.alnolix.midaza.widget.gl_touch

import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import com.applovin.impl.sdk.CheckUtils
import com.alnolix.midaza.AppApplication
import app.container.ContainerMatrixState
import doodle.DoodleRetouchOperation
import doodle.DoodleTouchHandler
import doodle.EditableDoodleLayer
import doodle.GestureHandler
import doodle.MakeupDoodleOperation
import doodle.MakeupDoodleTool
import doodle.MosaicTouchHandler
import doodle.PatchTouchHandler
import doodle.TouchHandler
import doodle.BrushMode
import touchmode.GestureMode
import sollelia.BlankTool
import sollelia.MaskTouchBase
import app.geom.IntSize
import state.ToolState
import selective.PointItem

class ShapeTouchHandler : TouchHandler() {

    var shapeType: GestureMode? = null

    var shape: MaskTouchBase? = null

    lateinit var previewRect: RectF

    var needsRefresh = false

    /**
     * Offsets go to the tool unmapped; after invalidation, the container matrix is refreshed only
     * if the last applyMode set refreshOnDrag.
     */
    override fun onDrag(x: Float, y: Float) {
        if (shapeType === GestureMode.None) {
            return
        }
        shape?.onOffsetChanged(x, y)
        GLTouchManager.getInstance().invalidateView()
        if (needsRefresh) {
            ContainerMatrixState.refreshContainerMatrix()
        }
    }


    /**
     * Only an EditableDoodleLayer can pass. When its rule is null or requires a selection, a
     * marquee needs a selection with a non-empty rect, a lasso needs a closed path of at least two
     * points, and any other select mode fails; for example, a closed lasso with one point returns
     * false.
     */
    override fun canHandle(): Boolean {
        val shape = this.shape
        val mShape = if (shape != null && shape is EditableDoodleLayer) shape else null
        if (mShape != null) {
            val rule = mShape.selectionRule
            if (rule == null || rule.requiresSelection()) {
                if (mShape.selectMode == EditableDoodleLayer.Mode.MARQUEE) {
                    val marquee = mShape.marquee
                    if (!marquee.hasSelection || RectF(marquee.rect).isEmpty()) {
                        return false
                    }
                } else {
                    if (mShape.selectMode != EditableDoodleLayer.Mode.LASSO) {
                        return false
                    }
                    val lasso = mShape.lasso
                    if (!lasso.isClosed || lasso.points.size < 2) {
                        return false
                    }
                }
            }
            return true
        }

        return false
    }

    /**
     * previewRect is stored even when there is no tool, and an existing tool also receives the
     * container item from the editor manager.
     */
    override fun onPreviewChanged(previewRect: RectF, containerSize: IntSize) {
        this.previewRect = previewRect
        val shape = this.shape ?: return
        shape.onRegionUpdated(
            previewRect,
            containerSize,
            CheckUtils.requireEditorManager(AppApplication.appContext, "mContext", AppApplication.appContext, "getInstance(...)").containerItem
        )
    }

    fun toPreviewPoint(x: Float, y: Float, invertMatrix: Matrix): PointF {
        val dst = FloatArray(2)
        invertMatrix.mapPoints(dst, floatArrayOf(x, y))
        return PointF(
            dst[0] - previewRect.left,
            dst[1] - previewRect.top
        )
    }

    fun isOutsidePreview(myPoint: PointF): Boolean {
        // The edges count as inside: a point with x equal to the preview width is not outside.
        return myPoint.x < 0.0f || myPoint.y < 0.0f || myPoint.x > previewRect.width() || myPoint.y > previewRect.height()
    }


    fun applyMode(_mode: Int, params: ShapeParams) {
        // A code matching no GestureMode becomes None, and ordinals outside 0 to 8 fall back to
        // BlankTool.
        val mode = GestureMode.values().filter { it.code == _mode }.elementAtOrNull(0) ?: GestureMode.None

        shapeType = mode
        needsRefresh = params.refreshOnDrag
        // Tool chosen by the mode's ordinal
        shape = when (mode.ordinal) {
            0 -> BlankTool()
            1 -> DoodleRetouchOperation()
            2 -> MakeupDoodleTool()
            3 -> DoodleTouchHandler()
            4 -> EditableDoodleLayer()
            5 -> PatchTouchHandler()
            6 -> GestureHandler()
            7 -> MakeupDoodleOperation()
            8 -> MosaicTouchHandler()
            else -> BlankTool()
        }
        // style is never null, so the new tool always receives it.
        params.style?.let {
            shape?.onTouchEvent(it)
        }
        GLTouchManager.getInstance().invalidateView()
    }

    class ShapeParams : ToolState() {
        /** The container is refreshed on every drag step. */
        var refreshOnDrag = false
        /**
         * The default brush uses the Normal mode at scale 0.2.
         */
        val style: PointItem = PointItem().apply {
            style = BrushMode.Normal
            scale = 0.2f
        }
    }
}
