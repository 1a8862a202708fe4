/*
 * Writes doodle bitmaps into the LookupProperty held in layerItem and posts the editor refresh
 * event. The companion finds that property on the selected SpacerItem. The view model receives the
 * bitmap only when the caller's flag asks for it.
 */
package app.editor4

import android.graphics.Bitmap
import app.edit.viewmodel.DoodleViewModel
import app.editor.EventLogger
import app.editor2.EditorManager
import app.editor2.LayerManager
import app.events.EventBus
import app.image.ImageUtils
import app.model2.SpacerItem
import doodle.BrushMode
import lookup.property.LookupProperty

class DoodleController : BaseEditController() {
    var doodleConsumer: DoodleViewModel? = null

    /**
     * The target of every write here; while it is null the bitmap is dropped, but the event is
     * still posted.
     */
    var layerItem: LookupProperty? = null

    companion object {
        @JvmStatic
        fun getCurrentDoodleItem(): LookupProperty? {
            val layerItemManager: LayerManager =
                EditorManager.getInstance(BaseEditController.appContext).layerManager
            val item = layerItemManager.findSelectedItem() as? SpacerItem
            return (item?.effect as? LookupProperty)
        }
    }

    /**
     * The fourth argument, not the third, decides whether the consumer gets the bitmap; an invalid
     * bitmap skips the write and the event.
     */
    override fun drawFrame(bitmap: Bitmap?, doodleMode: BrushMode, ignore: Boolean, alpha: Boolean) {
        if (ImageUtils.isValid(bitmap)) {
            layerItem?.bitmap = bitmap
            EventLogger.post(true, EventBus.getInstance())
            if (alpha) doodleConsumer?.accept(bitmap)
        }
    }

    fun applyDoodleBitmap(bitmap: Bitmap?, refresh: Boolean) {
        if (ImageUtils.isValid(bitmap)) {
            layerItem?.bitmap = bitmap
            // As drawFrame: the applied bitmap goes to the consumer, whose capture ends the page's edit.
            if (refresh) doodleConsumer?.accept(bitmap)
        }
        // Posted even for an invalid bitmap, unlike in drawFrame.
        EventLogger.post(true, EventBus.getInstance())
    }
}
