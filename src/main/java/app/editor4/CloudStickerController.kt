/*
 * Builds and finds sticker layers for cloud resources. createFromCloudFile turns a cloud file
 * entry into a SpacerItem whose effect is a LookupProperty. The companion helpers reach the
 * editor's layer manager through the application context to fetch the selected layer.
 * refreshPreview only posts the refresh event.
 */
package app.editor4

import app.collage.BottomItemNodeFilter
import app.editor.EventLogger
import app.editor2.EditorManager
import app.editor2.LayerManager
import app.events.EventBus
import app.model2.SpacerItem
import com.alnolix.midaza.net.cloud_storage.entity.PCloudStorageFileFrom
import lookup.property.LookupProperty

class CloudStickerController : BaseEditController() {
    companion object {
        @JvmStatic
        fun createFromCloudFile(cloudFile: BottomItemNodeFilter, progress: Float): SpacerItem {
            val lookupProperty = LookupProperty()
            // BUILT_IN maps to 0, CLOUD and USER_BEHAVIOR both map to 1, and anything else, null
            // included, maps to -1.
            val from =
                when (cloudFile.fileFrom.value) {
                    PCloudStorageFileFrom.BUILT_IN -> 0
                    PCloudStorageFileFrom.CLOUD -> 1
                    PCloudStorageFileFrom.USER_BEHAVIOR -> 1
                    else -> {
                        -1
                    }
                }
            lookupProperty.localType = from
            lookupProperty.lookupName = cloudFile.displayConfig.resourcePath
            lookupProperty.feature = cloudFile.itemName
            // Always true for items built here.
            lookupProperty.encrypt = true
            lookupProperty.lookupProgress = progress
            lookupProperty.selected = cloudFile.isSelected
            return SpacerItem(BaseEditController.appContext).apply {
                effect = lookupProperty
            }
        }

        @JvmStatic
        fun getLayerItemManager2(): LayerManager = EditorManager.getInstance(BaseEditController.appContext).layerManager

        @JvmStatic
        fun getCurrentMaskItem(): SpacerItem? {
            val findSelectedItem = getLayerItemManager2().findSelectedItem()
            // Null when nothing is selected or the selection is another kind of item.
            return findSelectedItem as? SpacerItem
        }
    }

    fun refreshPreview() {
        EventLogger.post(true, EventBus.getInstance())
    }
}
