/*
 * Routes preview gestures and drawing to one active operation picked by touch mode. The items map
 * holds an ItemState for each mode, pairing a BaseTouchHandler with its mode, tool state and
 * drawing flag, and currentItem is the one that gestures reach. onToolSelected and setConfig build
 * items through createItem, setTouchMode switches between stored ones, and clearItems drops them.
 * Touch-down, drag and multi-touch points are mapped through ContainerMatrixState.invertMatrix and
 * shifted by the preview origin, so onPreviewChanged must set previewRect before the first such
 * touch, or the lateinit read throws.
 */
package com.alnolix.midaza.widget.gl_touch

import android.graphics.Canvas
import android.graphics.PointF
import android.graphics.RectF
import app.container.ContainerMatrixState
import doodle.TouchHandler2
import touchmode.TouchMode
import sollelia.BaseTouchHandler
import sollelia.BaseView
import sollelia.CircleDotsTouchHandler
import sollelia.CropView
import sollelia.GLSolleLiaCircle
import sollelia.GLSolleLiaItem
import sollelia.MaskColorPicker
import sollelia.MaskCompareView
import sollelia.MaskCropWidget
import sollelia.MirrorOverlay
import sollelia.NoOpTouchHandler
import sollelia.ScopeMaskTouch
import sollelia.SolleLiaAdjuster
import sollelia.SolleLiaCircleWithArrow
import sollelia.SolleLiaDetachHandler
import sollelia.SolleLiaEffect
import sollelia.SolleLiaHip
import preview.PreviewPrefs
import gpu.RenderTarget
import app.geom.IntSize
import state.ToolState
import selective.SelectiveStyle

class PreviewTouchHandler : TouchHandler2() {

    /**
     * Preview bounds in container coordinates; only onPreviewChanged assigns this, and reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var previewRect: RectF
    /**
     * onToolSelected leaves exactly one entry here, while setConfig replaces only the entry for
     * its own mode.
     */
    val items = HashMap<TouchMode, ItemState>()
    /**
     * When this is null, gesture callbacks do nothing and isEnabled and isActive report true.
     */
    var currentItem: ItemState? = null

    // Draws the current item when it is not drawn in onDraw
    val drawListener = object : RenderTarget.CanvasDrawer() {
        // Nothing is drawn when there is no item, when the item draws through draw() instead, or
        // when its mode is None.
        override fun draw(canvas: Canvas) {
            val item = currentItem ?: return
            if (item.isDrawingDisabled) return
            if (item.mode === TouchMode.None) {
                return
            }
            item.view?.draw(canvas)
        }
    }


    /**
     * Always looks up the LayerItem entry, whatever currentItem is, so a map without that entry
     * also yields null.
     */
    override fun getRenderOperation(): BaseView? {
        val touchMode = TouchMode.LayerItem
        return if (items.isEmpty()) {
            null
        } else {
            items[touchMode]?.view
        }
    }

    override fun getOperation(): BaseTouchHandler? {
        val item = currentItem ?: return null
        return item.view
    }

    /**
     * Only the current item's view is told about layout and size changes; stored items that are
     * not current are not notified.
     */
    override fun onLayoutChanged(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val handler = currentItem ?: return
        handler.view?.onLayout()
    }

    override fun onSizeChanged(width: Int, height: Int) {
        val handler = currentItem ?: return
        handler.view?.onSizeChanged()
    }

    override fun onDoubleTap(x: Float, y: Float) {

    }

    /**
     * Hit-tests LayerItem and then EFFECT, and a later match overwrites an earlier one, so EFFECT
     * wins when both contain the point. A miss keeps the previous currentItem, which still gets
     * the hover with raw screen coordinates and an empty PointF.
     */
    override fun onSingleTap(x: Float, y: Float) {
        val classes = arrayListOf<TouchMode>(
            TouchMode.LayerItem,
            TouchMode.EFFECT,
        )

        var item: ItemState? = null
        if (!items.isEmpty() && classes.isNotEmpty()) {
            for (clazz in classes) {
                val layer = items[clazz]
                if (layer != null) {
                    if (layer.view?.isTouchInside(x, y) == true) {
                        item = layer
                    }
                }
            }
        }

        if (item != null) {
            currentItem = item
        }

        if ((currentItem?.mode ?: null) == TouchMode.None) {
            return
        }
        val graphicItem = currentItem ?: return
        graphicItem.view?.onTouchHover(PointF(), x, y)
    }

    override fun onTouchDown(x: Float, y: Float) {
        val handler = currentItem ?: return
        if (handler.mode === TouchMode.None) {
            return
        }
        val view = handler.view ?: return
        val dst = FloatArray(2)
        // For example, with an identity inverse matrix and a previewRect at left 100 and top 50, a
        // touch at (300, 200) becomes (200, 150) relative to the preview's top-left corner.
        ContainerMatrixState.invertMatrix.mapPoints(dst, floatArrayOf(x, y))
        val point = PointF(dst[0] - previewRect.left, dst[1] - previewRect.top)
        // These modes always take the touch, the others only when the operation does not intercept it
        when (handler.mode?.ordinal) {
            // These values are TouchMode ordinals, so reordering the enum changes which modes skip
            // the bounds check.
            2, 1, 16, 17, 19, 22 -> view.onTouchDown(point, x, y)
            else -> if (!view.isOutOfBounds(point, x, y, previewRect.width(), previewRect.height())) {
                view.onTouchDown(point, x, y)
            }
        }
    }

    override fun onDragStart(x: Float, y: Float) {
        val handler = currentItem ?: return
        if (handler.mode === TouchMode.None) {
            return
        }
        handler.view?.onPinchStart(x, y)
    }

    /**
     * Complements drawListener: it draws only items whose isDrawingDisabled is true, which
     * createItem sets for every apply type except 1.
     */
    override fun draw(canvas: Canvas) {
        val handler = currentItem ?: return
        if (handler.isDrawingDisabled && handler.mode !== TouchMode.None) {
            handler.view?.draw(canvas)
        }
    }

    override fun onMultiTouch(
        distanceX: Float,
        distanceY: Float,
        x: Float,
        pointerCount: Int,
        y: Float,
        focusX: Float,
        focusY: Float
    ) {
        // A null currentItem passes this check, dispatches nothing and still invalidates. Unlike
        // onTouchDown, moves are forwarded without a bounds check.
        if (currentItem?.mode === TouchMode.None) {
            return
        }
        val dst = FloatArray(2)
        ContainerMatrixState.invertMatrix.mapPoints(dst, floatArrayOf(x, y))
        val point = PointF(dst[0] - previewRect.left, dst[1] - previewRect.top)
        currentItem?.view?.dispatchTouchMove(point, distanceX, distanceY, x, y)
        GLTouchManager.getInstance().invalidateView()
    }

    override fun onDragMove(x: Float, y: Float) {
        val handler = currentItem ?: return
        if (handler.mode === TouchMode.None) {
            return
        }
        val view = handler.view ?: return
        val dst = FloatArray(2)
        ContainerMatrixState.invertMatrix.mapPoints(dst, floatArrayOf(x, y))
        val point = PointF(dst[0] - previewRect.left, dst[1] - previewRect.top)
        // Each move step is delivered through onTouchEnd. CircleWithDots, Circle and
        // EnhanceCompare receive every point, and other modes receive only points inside the
        // preview.
        val mode = currentItem?.mode
        if (mode === TouchMode.CircleWithDots) {
            view.onTouchEnd(point, x, y)
            return
        }
        if (mode === TouchMode.Circle) {
            view.onTouchEnd(point, x, y)
            return
        }
        if (mode === TouchMode.EnhanceCompare) {
            view.onTouchEnd(point, x, y)
            return
        }
        if (!view.isOutOfBounds(point, x, y, previewRect.width(), previewRect.height())) {
            view.onTouchEnd(point, x, y)
        }
    }

    override fun onPointerCount(count: Int) {
        if (currentItem?.mode === TouchMode.None) {
            return
        }
        // The count is forwarded as is, and the view is redrawn even when no item is current.
        currentItem?.view?.onPointerCountChanged(count)
        GLTouchManager.getInstance().invalidateView()
    }

    override fun onScale(scale: Float) {
        if ((currentItem?.mode ?: null) == TouchMode.None) {
            return
        }
        val handler = currentItem ?: return
        handler.view?.onScale(scale)
    }

    override fun onRotate(rotation: Float) {
        if ((currentItem?.mode ?: null) == TouchMode.None) {
            return
        }

        val handler = currentItem ?: return
        // The rotation value is handed to the view's onScroll, not to a rotate callback.
        handler.view?.onScroll(rotation)
    }

    override fun onDragEnd(x: Float, y: Float) {
        // With no current item, the container matrix is refreshed; the null-safe calls below then
        // do nothing, but the view is still invalidated.
        if (currentItem == null) {
            ContainerMatrixState.refreshContainerMatrix()
        }
        val handler = currentItem
        if (handler?.mode === TouchMode.None) {
            return
        }
        // wasDragged is cleared before onTouchUp, which receives raw screen coordinates, not
        // preview-mapped ones.
        handler?.view?.wasDragged = false
        handler?.view?.onTouchUp(x, y)
        GLTouchManager.getInstance().invalidateView()
    }

    override fun isEnabled(): Boolean {
        // An item with a null state reports false; otherwise the state must be enabled and the
        // view must be present and adjustable.
        val handler = currentItem ?: return true
        val view = handler.view
        handler.state?.let {
            return it.enabled && (view != null && view.isAdjustable())
        }

        return false
    }

    override fun isActive(): Boolean {
        // Same rule as isEnabled, but it checks the state's active flag and whether the view is
        // draggable.
        val handler = currentItem ?: return true
        val view = handler.view
        handler.state?.let {
            return it.active && (view != null && view.isDraggable())
        }
        return false
    }

    /**
     * None clears currentItem without releasing or removing it from items, and a mode with no
     * stored item leaves currentItem unchanged.
     */
    override fun setTouchMode(mode: TouchMode) {
        if (mode === TouchMode.None) {
            currentItem = null
            return
        }
        items[mode]?.let { currentItem = it }
    }

    override fun setConfig(config: ConfigParams) {
        // Takes the first TouchMode whose code is 18; if none matches, the config is ignored. The
        // old item for that mode is released before its replacement becomes current.
        val mode = TouchMode.values()
            .filter { it.code == 18}.elementAtOrNull(0) ?: TouchMode.None
        if (mode === TouchMode.None) {
            return
        }
        items.remove(mode)?.release()
        val item = createItem(mode, config)
        items.put(mode, item)
        currentItem = item
    }

    override fun onToolSelected(code: Int, state: ToolState) {
        // An unknown code maps to None, which releases every item. Otherwise the new item is built
        // before clearing and then stored as the only entry.
        val mode = TouchMode.values()
            .filter { it.code == code }.elementAtOrNull(0) ?: TouchMode.None
        if (mode === TouchMode.None) {
            clearItems()
            return
        }
        val item = createItem(mode, state)
        clearItems()
        items.put(mode, item)
        currentItem = item
    }

    override fun onPreviewChanged(previewRect: RectF, containerSize: IntSize) {
        this.previewRect = previewRect
    }

    /**
     * Only ConfigParams states get a view, mode and draw flag; any other ToolState yields an item
     * whose view and mode stay null, so gestures find no view. Each ConfigParams item installs or
     * removes the shared PreviewPrefs draw listener, so the most recently created item decides
     * whether drawListener is active.
     */
    fun createItem(mode: TouchMode, state: ToolState): ItemState {
        return ItemState().apply {
            if (state is ConfigParams) {
                // Apply type 1 draws through drawListener, every other type draws in onDraw
                isDrawingDisabled = when (state.applyType) {
                    1 -> {
                        PreviewPrefs.setDrawListener(drawListener)
                        false
                    }
                    else -> {
                        PreviewPrefs.setDrawListener(null)
                        true
                    }
                }

                // Operation chosen by the mode (the handler whose log tag names it); modes with no
                // handler in the tree (Mask, RectangleDOT, Lite) get the no-op one.
                view = when (mode) {
                    TouchMode.Circle -> GLSolleLiaCircle()
                    TouchMode.CircleWithDots -> CircleDotsTouchHandler()
                    TouchMode.Hip -> SolleLiaHip()
                    TouchMode.HipCircle -> SolleLiaCircleWithArrow()
                    TouchMode.EFFECT -> SolleLiaEffect()
                    TouchMode.FacePoint -> SolleLiaAdjuster()
                    TouchMode.ColorPicker -> MaskColorPicker()
                    TouchMode.Crop -> MaskCropWidget()
                    TouchMode.DETACH -> SolleLiaDetachHandler()
                    TouchMode.LayerItem -> GLSolleLiaItem()
                    TouchMode.EnhanceCompare -> MaskCompareView()
                    TouchMode.EXPAND -> CropView()
                    TouchMode.Slim -> ScopeMaskTouch()
                    TouchMode.Breasts -> MirrorOverlay()
                    else -> NoOpTouchHandler()
                }

                // Colors are copied onto the view before the whole style is passed to
                // onTouchEvent.
                state.settings?.let {
                    view?.colorPrimary = it.bgColor
                    view?.colorSecondary = it.fillColor
                    view?.colorTertiary = it.strokeColor
                    view?.onTouchEvent(it)
                }

                this.mode = mode
            }
            this.state = state
        }
    }

    /**
     * Releasing calls onRelease on each view and nulls its fields; the current item is released
     * again after the map is cleared.
     */
    fun clearItems() {
        for (item in items.values) {
            item.release()
        }
        items.clear()
        currentItem?.release()
        currentItem = null
    }


    /**
     * Bundles the operation for one mode with its tool state; release resets every field to its
     * default.
     */
    class ItemState {
        var view: BaseTouchHandler? = null
        var mode: TouchMode? = null

        var state: ToolState? = null

        var isDrawingDisabled = false

        fun release() {
            view?.onRelease()
            view = null
            mode = null
            state = null
            isDrawingDisabled = false
        }
    }

    /**
     * Tool state that carries a SelectiveStyle, which starts as a default instance and gives
     * createItem its colors and touch style.
     */
    class ConfigParams : ToolState() {
        var settings = SelectiveStyle()
    }


}
