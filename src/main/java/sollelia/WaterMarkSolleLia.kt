/*
 * Draws a close icon on a corner of the pending sticker item and deletes that item when an
 * onTouchHover point lands on the icon. Any other such touch deselects and schedules a refresh.
 * getSelectedItem is the shared gate: draw and the delete path act only when it returns an item.
 * The remaining touch callbacks only track isUpEvent and reset the container's matrix state on
 * touch-up.
 */
package sollelia

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.view.ViewConfiguration
import cleanup.ItemCleaner
import common.Lazies
import app.container.ContainerMatrixState
import app.editor2.EditorManager
import app.editor2.LayerManager
import midaza.bodyeditor.faceapp.R
import selective.ScopeItem
import selective.SelectiveStyle
import app.sticker.item.LottieStickerItem
import app.image.DisplayUtils as DensityUtil
import logging.Logger
import app.image.ImageUtils
import util.MainHandler

class WaterMarkSolleLia : BaseTouchHandler() {

    val logTag = "GLSolleLiaWaterMark"
    val editor: LayerManager = BaseView.requestManager.layerManager
    val paint = Paint().apply {
        isAntiAlias = true
        isDither = true
        isFilterBitmap = true
    }
    /**
     * The icon is scaled to 20dp wide, keeping its aspect ratio, with a height of at least 1; for
     * example, a 90x45 source with a 60px target becomes 60x30. A failed decode yields a blank 1x1
     * bitmap, so the field is always non-null.
     */
    val closeIcon: Bitmap = run {
        val bitmap = ImageUtils.decodeResourceSafely(BaseView.appContext.resources, R.drawable.icon_watermark_close)
        val targetSize = DensityUtil.dpToPx(BaseView.appContext, 20f)
        when {
            bitmap == null -> Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
            bitmap.width == targetSize -> bitmap
            else -> {
                val height = (targetSize.toFloat() / bitmap.width * bitmap.height.toFloat()).toInt()
                val safeHeight = if (height < 1) 1 else height
                Bitmap.createScaledBitmap(bitmap, targetSize, safeHeight, true)
            }
        }
    }

    val deleteHandler = ItemCleaner()

    val enabled = true
    val allowTouch = true
    override fun isAdjustable(): Boolean = false
    override fun isDraggable(): Boolean = false

    val hitRect = RectF()
    private val tempPath = Path()
    private val iconOffset = DensityUtil.dpToPx(BaseView.appContext, 2f)

    override fun onTouchEvent(processor: SelectiveStyle?) {
        if (processor == null || processor !is ScopeItem) return
        mode = TouchEffectState.None
        ViewConfiguration.get(BaseView.appContext).scaledTouchSlop
    }

    /**
     * Returns the layer manager's pendingOp only when the container item and its child exist, a
     * renderer is set, and the item is neither selected nor locked. Otherwise it returns null.
     */
    fun getSelectedItem(): LottieStickerItem? {
        val containerItem = EditorManager.getInstance(BaseView.appContext).containerItem
        if (containerItem == null) {
            Logger.log("getSelectedItem", "containerItem is null")
            return null
        }

        if (EditorManager.getInstance(BaseView.appContext).containerItem.child == null) {
            Logger.log("getSelectedItem", "editingGridItem is null")
            return null
        }

        val manager = editor
        val item = if (manager.renderer == null) null else manager.pendingOp
        if (item == null || item.selected || item.locked) {
            return null
        }

        return item
    }

    override fun onDetachTap(point: PointF, x: Float, y: Float) {
    }

    override fun onDetachMove(point: PointF, x: Float, y: Float, dx: Float, dy: Float) {
    }

    override fun onLayoutMove(point: PointF, x: Float, y: Float, dx: Float, dy: Float) {
    }

    override fun onScaleRotateMove(point: PointF, x: Float, y: Float, dx: Float, dy: Float) {
    }

    /**
     * The icon is centered on the point at dstPoints indices 2 and 3. The early returns sit inside
     * try, so restoreToCount still runs.
     */
    override fun draw(canvas: Canvas) {
        if (!enabled) return
        val save = canvas.save()
        try {
            if (getSelectedItem() == null) return
            val handler = closeIcon
            val selectedItem = getSelectedItem() ?: return
            val p2 = selectedItem.dstPoints
            val cornerPoint = Lazies.pointOf(p2[2], p2[3])
            val sx = cornerPoint.x - handler.width * 0.5f
            val sy = cornerPoint.y - handler.height * 0.5f
            canvas.drawBitmap(handler, sx, sy, paint)
        } finally {
            canvas.restoreToCount(save)
        }
    }

    /**
     * Uses the same icon-sized square around dstPoints 2 and 3 as draw, so the hit area matches
     * the drawn icon. A hit removes the item, clears its selection, destroys its listeners and
     * returns. A miss, or no item at all, deselects and posts a DeferredRefreshRunnable to the
     * main handler.
     */
    override fun onTouchHover(point: PointF, touchX: Float, touchY: Float) {
        if (!enabled || !allowTouch) return
        val selectedItem = getSelectedItem()
        val manager = editor
        if (selectedItem != null) {
            val corner = selectedItem.dstPoints
            val cx = corner[2]
            val cy = corner[3]
            hitRect.setEmpty()
            val icon = closeIcon
            hitRect.set(
                cx - icon.width * 0.5f,
                cy - icon.height * 0.5f,
                cx + icon.width * 0.5f,
                cy + icon.height * 0.5f
            )
            if (hitRect.contains(touchX, touchY)) {
                Logger.log(logTag, "dispatchClickDeleteItemAction")
                manager.removeItem(selectedItem, true)
                LayerManager.clearSelection(manager, selectedItem, 2)
                deleteHandler.destroyListeners(selectedItem)
                return
            }
        }
        manager.deselectItem(true)
        MainHandler.post(DeferredRefreshRunnable())
    }

    /**
     * Starts a gesture with mode None and isUpEvent false; onTouchEnd sets the flag and onTouchUp
     * clears it again.
     */
    override fun onTouchDown(point: PointF, touchX: Float, touchY: Float) {
        if (!enabled || !allowTouch) return
        System.currentTimeMillis()
        getSelectedItem()
        mode = TouchEffectState.None
        isUpEvent = false
    }

    override fun onTouchEnd(point: PointF, x: Float, y: Float) {
        if (!enabled || !allowTouch) return
        isUpEvent = true
    }

    /**
     * The container state is reset before the enabled check, so it happens on every touch-up.
     */
    override fun onTouchUp(x: Float, y: Float) {
        ContainerMatrixState.resetContainerState()
        if (!enabled || !allowTouch) return
        isUpEvent = false
    }
}
