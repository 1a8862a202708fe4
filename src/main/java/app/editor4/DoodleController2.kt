/*
 * Pushes a freshly drawn doodle bitmap into the selected sticker layer, asks for an editor refresh
 * and, on request, hands the bitmap to the view model for history. The selected layer is looked up
 * again through the shared layer manager on each access, so nothing is cached between frames.
 */
package app.editor4

import app.editor.EventLogger
import app.editor2.EditorManager
import app.editor2.LayerManager
import app.edit.viewmodel.EditImageViewModel
import app.events.EventBus
import app.image.ImageUtils
import app.model2.StickerItem
import android.graphics.Bitmap
import doodle.BrushMode
import graphics.item.BaseItem

class DoodleController2 : BaseEditController() {
    var callback: EditImageViewModel? = null
    override fun drawFrame(
        bitmap: Bitmap?,
        doodleMode: BrushMode,
        active: Boolean,
        addToHistory: Boolean
    ) {
        // An invalid bitmap is dropped entirely: no layer update, no refresh and no history entry.
        if (ImageUtils.isValid(bitmap)) {
            val layer: StickerItem? = selectedLayer
            if (layer != null) {
                layer.setBitmap(bitmap)
            }
            EventLogger.refresh(true, EventBus.getInstance())
            // History gets the bitmap only when addToHistory is set and a view model is attached,
            // while the refresh above happens either way.
            if (addToHistory && callback != null) {
                callback!!.accept(bitmap!!)
            }
        }
    }

    companion object {
        val selectedLayer: StickerItem?
            get() {
                val manager: LayerManager =
                    EditorManager.getInstance(BaseEditController.Companion.getAppContext()).getLayerItemManager()
                val item: BaseItem? = manager.findSelectedItem()
                // A selected item that is not a StickerItem yields null, and drawFrame then skips
                // setBitmap but still refreshes.
                if (item != null && item is StickerItem) {
                    return item
                }
                return null
            }
    }
}
