/*
 * Gives selective-adjustment code the mask state of the provider's layer and the mask being
 * edited. currentMask prefers the selected mask and otherwise looks up currentMaskId. It then
 * stores the found mask's time as the new id.
 */
package app.editor4

import app.background.ColorCacheHolder
import app.editor2.EditorManager
import app.model2.ShapeItem
import app.adjust2.AdjustProperty
import app.adjust2.MaskState
import app.adjust2.SelectiveMask

class SelectiveAdjustController2(adjustItemProvider: AdjustLayerProvider) :
    BaseEditController() {
    val layerProvider: AdjustLayerProvider = adjustItemProvider
    /**
     * Read once at construction, so later changes to the dominant color are not seen.
     */
    val currentColor: Int = ColorCacheHolder.getInstance().dominantColor

    var currentMaskId: Long = 0L

    /**
     * Casts the layer's effect to AdjustProperty, so any other effect type throws
     * ClassCastException.
     */
    val selectiveProperty: MaskState
        get() = (layerProvider.getLayer().effect as AdjustProperty).colorBalanceProperty


    ///--------------------- 选区逻辑 ----------------------////

    val currentMask: SelectiveMask?
        get() {
            var mask = selectiveProperty.getSelectedSelective()
            if (mask == null) {
                val property = selectiveProperty
                val index = property.indexOfSelectiveMask(currentMaskId)
                mask = if (index < 0) {
                    null
                } else {
                    property.selectiveMasks[index]
                }
            }
            // When no mask is found, the id drops to 0.
            currentMaskId = mask?.time ?: 0L
            return mask

        }

    val firstShapeItem: ShapeItem?
        get() {
            val items = EditorManager.getInstance(BaseEditController.getAppContext()).layerItemManager.getItems()
            if (items.isEmpty()) {
                return null
            }
            // Unlike AdjustLayerProvider, there is no fallback: a first item that is not a
            // ShapeItem throws.
            return items.first() as ShapeItem
        }


}
