/*
 * Finds area masks in the color-balance MaskState of the provider's adjust layer, which it reads
 * fresh on every call. When nothing is selected, getCurrentSelective falls back to the area whose
 * id is lastSelectedId. It then stores the result's time, or 0 when none is found, so the next
 * call can recover the last area.
 */
package app.editor4

import app.adjust2.AdjustProperty
import app.adjust2.MaskState
import app.adjust2.TextProperty
import app.editor2.EditorManager
import app.model2.ShapeItem

class SelectivePropertyController(val adjustItemProvider: AdjustLayerProvider) :
    BaseEditController() {

    var lastSelectedId: Long = 0

    fun findByName(name: String): TextProperty? {
        val areaMasks = getSelectiveProperty().areaMasks ?: return null
        return areaMasks.firstOrNull { it.text == name }
    }

    fun getSelectiveProperty(): MaskState {
        val effect = adjustItemProvider.getLayer().effect
        return (effect as AdjustProperty).colorBalanceProperty
    }

    fun getCurrentSelective(): TextProperty? {
        var result = getSelectiveProperty().getSelectedArea()
        if (result == null) {
            result = getSelectiveProperty().findAreaMask(lastSelectedId)
        }
        lastSelectedId = result?.time ?: 0L
        return result
    }

    fun getLayerAdjustItem(): ShapeItem? {
        val manager = EditorManager.getInstance(getAppContext()).layerManager
        val items = manager.adjustItems
        return if (items.isEmpty()) null else items.last() as ShapeItem
    }
}
