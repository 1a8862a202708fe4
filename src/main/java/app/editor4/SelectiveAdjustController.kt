/*
 * Exposes the color-balance MaskState of the adjust layer returned by the provider.
 * selectiveProperty is a copy taken at construction, so provider.getLayer() must already return a
 * layer whose effect is an AdjustProperty, or the cast throws. The other accessors read the live
 * state on every call, and SelectedKeys reads or sets the selected id per type on that live state.
 */
package app.editor4

import app.adjust2.AdjustProperty
import app.adjust2.MaskState
import app.editor2.EditorManager
import app.model2.ShapeItem

class SelectiveAdjustController(val provider: AdjustLayerProvider) :
    BaseEditController() {

    val selectiveProperty: MaskState = MaskState().also {
        it.copyFrom(getLayerSelectiveProperty())
    }

    fun getLayerSelectiveProperty(): MaskState {
        val effect = provider.getLayer().effect
        return (effect as AdjustProperty).colorBalanceProperty
    }

    /** The live state on the adjust layer, which the page edits. */
    fun getSelectiveProperty2(): MaskState = getLayerSelectiveProperty()

    /** Selected key per type ("Area"/"Selective") of the live state; setting selects it. */
    val selectiveProperty2 = SelectedKeys()

    inner class SelectedKeys {
        operator fun get(type: String): Long = getLayerSelectiveProperty().getSelectedId(type)
        operator fun set(type: String, key: Long) = getLayerSelectiveProperty().select(key, type)
    }

    fun getAdjustItem() : ShapeItem? {
        val manager = EditorManager.getInstance(getAppContext()).layerManager
        val items = manager.adjustItems
        return if (items.isNullOrEmpty()) null else items.last() as ShapeItem
    }
}
