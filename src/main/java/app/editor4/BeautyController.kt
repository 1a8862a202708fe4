/*
 * Applies beauty and removal results to the current scene. drawFrame stores a copied mask on the
 * first layer's chroma key and queues a follow-up task. updateBeautyOptions passes the compare
 * helper the bitmap that matches the removal history's active stack. finishBeautyEdit pushes those
 * bitmaps once more, turns the compare view off and queues the closing task. The removal history
 * and the compare helper are singletons reached through getInstance, so each call here reads their
 * current state.
 */
package app.editor4

import android.graphics.Bitmap
import app.collage.FavoritesCheckOrSettingsTask
import app.collage.LastItemSupplier
import app.edit.viewmodel.AIRemoveViewModel
import app.editor.EventLogger
import app.editor.GraphicsItemCompareHelper
import app.editor.GridItemResetTask
import app.events.EventBus
import app.executor.DeferredTaskQueue
import app.history.RemoveHistoryManager
import app.image.ImageUtils
import doodle.BrushMode
import kotlin.random.Random

class BeautyController : BaseEditController() {
    var resultConsumer: AIRemoveViewModel? = null

    /**
     * Without a current layer nothing happens, and the consumer is not called. An invalid bitmap
     * clears the mask to null rather than leaving the old one in place.
     */
    override fun drawFrame(bitmap: Bitmap?, doodleMode: BrushMode, alpha: Boolean, flag: Boolean) {
        getCurrentItem()?.let {
            it.chromaKey.run {
                this.maskBitmap = if (ImageUtils.isValid(bitmap))
                    // A mutable ARGB_8888 copy, so later drawing on the caller's bitmap does not
                    // reach the stored mask.
                    bitmap!!.copy(Bitmap.Config.ARGB_8888, true)
                else
                    null
                // A new id comes with every mask, null ones included; Long addition wraps on
                // overflow instead of throwing.
                this.maskId = System.currentTimeMillis() + Random.nextLong()
                // The task is built on the chroma key after the mask and id are set; the flag goes
                // to the consumer right after the hand-off.
                undoCallback.invoke { FavoritesCheckOrSettingsTask(this, 2)() }
                resultConsumer?.accept(flag)
            }
        }
    }

    fun updateBeautyOptions(refresh: Boolean) {
        val removeHistoryManager = RemoveHistoryManager.INSTANCE_HOLDER.getInstance()
        // An active manual stack gives the result bitmap and an active auto stack gives the
        // preview. Any other stack, null included, gives the plain mask. Stacks are compared with
        // equals.
        val maskBitmap =
            if (removeHistoryManager.currentStack == removeHistoryManager.manualStack) {
                removeHistoryManager.resultBitmap
            } else if (removeHistoryManager.currentStack == removeHistoryManager.autoStack) {
                removeHistoryManager.previewBitmap
            } else {
                removeHistoryManager.maskBitmap
            }
        val mainBitmap = RemoveHistoryManager.INSTANCE_HOLDER.getInstance().mainBitmap
        val container = getContainerItem4()
        GraphicsItemCompareHelper.getInstance().setGridAlignment(container, refresh, maskBitmap, mainBitmap)
    }

    fun finishBeautyEdit() {
        val scene = getContainerItem4()
        // Pushes the current bitmaps with refresh false before the compare view is turned off.
        updateBeautyOptions(false)
        val compareHelper = GraphicsItemCompareHelper.getInstance()
        // Only an enabled compare view is disabled, reset and announced; the closing task is
        // queued either way.
        if (compareHelper.enabled) {
            compareHelper.enabled = false
            DeferredTaskQueue.getInstance().runOrQueue(GridItemResetTask(scene))
            EventLogger.post(true, EventBus.getInstance())
        }
        val workAction = LastItemSupplier(scene, 1)
        undoCallback.invoke { workAction() }
    }
}
