/*
 * Takes and restores snapshots of the editor's layer items. snapshotLayers stores a copy() of
 * every item in a LayerInfo, once in a full list and again sorted by type. restoreLayers rebuilds
 * the manager from the full list alone, copying each stored item again, and reselects the item
 * that was selected before.
 */
package app.editor3

import app.editor2.EditorManager
import app.editor2.LayerManager
import app.image.request.LayerInfo
import app.selective.AreaRecognitionManager
import app.sticker.item.MaskStickerItem
import app.model2.ShapeItem
import app.model2.SpacerItem
import app.model2.StickerItem
import com.alnolix.midaza.AppApplication
import graphics.item.BaseItem

object LayerStateUtil {

    @Throws(CloneNotSupportedException::class)
    fun snapshotLayers(): LayerInfo {
        val manager = EditorManager.getInstance(AppApplication.mContext).layerManager
        val allItems = ArrayList<BaseItem>()
        val layerItems = ArrayList<BaseItem>()         // MaskStickerItem
        val textItems = ArrayList<BaseItem>()           // SpacerItem
        val effectItems = ArrayList<BaseItem>()         // StickerItem
        val adjustItems = ArrayList<BaseItem>()          // ShapeItem

        for (source in manager.getAllItems()) {
            // Items of any other type go into allItems only.
            val copy = source.copy()
            when (copy) {
                is MaskStickerItem -> layerItems.add(copy)
                is SpacerItem -> textItems.add(copy)
                is StickerItem -> effectItems.add(copy)
                is ShapeItem -> adjustItems.add(copy)
            }
            allItems.add(copy)
        }

        // The field names do not follow the lists: stickers holds every item, texts the
        // MaskStickerItems, graffiti the SpacerItems, doodles the StickerItems and mosaics the
        // ShapeItems.
        return LayerInfo().also {
            it.stickers = allItems
            it.texts = layerItems
            it.graffiti = textItems
            it.doodles = effectItems
            it.mosaics = adjustItems
        }
    }

    fun restoreLayers(itemManager: LayerManager, layerInfo: LayerInfo) {
        // Captured before clearAll so its createdTime can be matched against the restored copies.
        val previousSelected = itemManager.findSelectedItem()
        itemManager.clearAll()

        val itemList = layerInfo.stickers
        if (!itemList.isNullOrEmpty()) {
            for (source in itemList) {
                val copy = source.copy()
                itemManager.getAllItems().add(copy)
                // createdTime identifies an item across copies; copies that are already selected
                // or locked are not reselected.
                if (previousSelected != null
                    && copy.createdTime == previousSelected.createdTime
                    && !copy.isSelected
                    && !copy.isLocked
                ) {
                    itemManager.applySelection(copy, true, true, false)
                }

                when (copy) {
                    is MaskStickerItem -> itemManager.getLayerItems().add(copy)
                    is SpacerItem -> itemManager.textItems.add(copy)
                    is StickerItem -> itemManager.getEffectItems().add(copy)
                    is ShapeItem -> itemManager.getAdjustItems().add(copy)
                }
            }

            // If no restored copy took the selection and the old selection was a MaskStickerItem,
            // the selection is cleared explicitly.
            if (itemManager.findSelectedItem() == null) {
                val wasMaskSelected = previousSelected is MaskStickerItem
                if (wasMaskSelected) {
                    LayerManager.clearSelection(itemManager)
                }
            }
        }

        // Runs even when the snapshot list is null or empty.
        EditorManager.getInstance(AppApplication.mContext).photoItem
            ?.getFirstLayer()?.let {
                AreaRecognitionManager.getInstance()
                    .selectRegion(it.assetPath)
            }
    }
}
