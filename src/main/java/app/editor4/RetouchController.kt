/*
 * Keeps canvasOption, a working copy of the current item's retouch settings, and pushes copies of
 * it to the item as its shadow. drawFrame and setProgress both create canvasOption lazily from the
 * item's retouchProperty, edit it, and replace shadow when it differs from retouchProperty.
 * onLayerChanged chooses the mask path that frames carry. handleCanvasAction queues reset or
 * cleanup actions through undoCallback.
 */
package app.editor4

import android.graphics.Bitmap
import app.background.ColorCacheHolder
import app.data2.EditStep
import app.data2.ItemState
import app.data2.TimestampedStep
import app.edit.RetouchProperty
import app.edit.viewmodel.PreviewCleanupAction
import app.editor.EventLogger
import app.events.EventBus
import app.history.RetouchHistoryManager
import logging.Logger2
import doodle.BrushMode
class RetouchController : BaseEditController() {
    val historyManager: RetouchHistoryManager = RetouchHistoryManager.INSTANCE_HOLDER.getInstance()

    /**
     * Null until a call finds a current item that has a retouchProperty. While it is null, the
     * edits in drawFrame and setProgress are skipped.
     */
    var canvasOption: RetouchProperty? = null

    var maskPath: String? = null
    var stepId = 0L

    /** The key and id a retouch capture step is recorded under (RetouchTextureCaptureJob): the mask path and step id above. */
    val activeItemKey: String? get() = maskPath
    val activeItemId: Long get() = stepId

    override fun drawFrame(bitmap: Bitmap?, doodleMode: BrushMode, active: Boolean, addToHistory: Boolean) {
        if (canvasOption == null) {
            canvasOption = getCurrentItem()?.retouchProperty?.let {
                RetouchProperty().apply {
                    copyFrom(it)
                }
            }
        }
        canvasOption?.apply {
            paintType = doodleMode.ordinal
            isActive = active
            maskColor = ColorCacheHolder.getInstance().dominantColor
            // Every frame draw sets alpha back to 0; only setProgress raises it again.
            alpha = 0.0f
            isLastOperation = addToHistory
            this.maskPath = this@RetouchController.maskPath
        }
        undoCallback(SetPreviewBitmap(this, bitmap))

        getCurrentItem()?.apply {
            // Shadow gets its own copy, so later changes to canvasOption reach the item only
            // through the next call.
            if (retouchProperty != canvasOption) {
                shadow = RetouchProperty().apply {
                    copyFrom(canvasOption!!)
                }
            }
        }
        // Only frames that are not added to history send a change notice here.
        if (!addToHistory) {
            EventLogger.notifyChanged(true, EventBus.getInstance())
        }
        Logger2.log(4, "RetouchController", "updateCanvasOption: Eraser  doodleMode $doodleMode active $active addToHistory $addToHistory")

    }


    /**
     * Unlike drawFrame, a change notice is sent only when shadow is replaced. A call with no
     * current item is therefore silent.
     */
    override fun setProgress(alpha: Float, active: Boolean) {
        if (canvasOption == null) {
            canvasOption = getCurrentItem()?.retouchProperty?.let {
                RetouchProperty().apply {
                    copyFrom(it)
                }
            }
        }
        canvasOption?.apply {
            isActive = active
            this.alpha = alpha
        }
        Logger2.log(4, "RetouchController", "updateCanvasAlpha: alpha $alpha active $active")
        getCurrentItem()?.apply {
            if (retouchProperty != canvasOption) {
                shadow = RetouchProperty().apply {
                    copyFrom(canvasOption!!)
                }
                EventLogger.notifyChanged(true, EventBus.getInstance())
            }
        }
    }

    /**
     * With a TimestampedStep whose timeMillis equals stepId, the step's tag becomes the mask path.
     * Otherwise the selected container entry's asset path is used, or null without an item. Other
     * step types leave maskPath unchanged.
     */
    fun onLayerChanged(item: ItemState?, changeModel: EditStep?) {

        when (changeModel) {
            is TimestampedStep -> {
                maskPath = when {
                    changeModel.timeMillis == stepId -> changeModel.tag
                    item != null -> item.containerItem?.getSelectedItem()?.assetPath
                    else -> null
                }
            }
        }

    }

    /**
     * Type 4 first copies maskPath into canvasOption, then queues the reset. Any type other than 3
     * or 4 only sends the change notice.
     */
    fun handleCanvasAction(type: Int) {
        when (type) {
            4 -> {
                canvasOption?.maskPath = maskPath
                undoCallback(ResetPreviewState(this@RetouchController))
            }
            3 -> {
                undoCallback(PreviewCleanupAction(this@RetouchController, 2))
            }
        }
        EventLogger.notifyChanged(true, EventBus.getInstance())
    }

}
