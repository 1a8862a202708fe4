package xd

import graphics.item.BaseItem

/**
 * Hears changes of LayerManager's layer list. Every callback does nothing unless overridden.
 */
interface LayerListener {
    fun onLayerAdded(item: BaseItem) {}

    /** A clone put in by LayerManager.insertClone. */
    fun onLayerInserted(item: BaseItem) {}

    fun onLayerRemoved(item: BaseItem) {}

    fun onLayerReplaced(item: BaseItem) {}

    fun onLayerSelected(item: BaseItem) {}

    fun onLayerDeselected(item: BaseItem) {}

    /** The list was rebuilt (undo/redo): [items] are hidden; [cleared] is true when it was emptied first. */
    fun onLayersHidden(items: List<BaseItem>, cleared: Boolean) {}

    fun onRenderStart() {}

    fun onRenderEnd() {}
}
