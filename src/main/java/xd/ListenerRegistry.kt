package xd

import graphics.item.BaseItem

/**
 * The layer listeners of one LayerManager, in the order they were added.
 */
class ListenerRegistry {
    val items = ArrayList<LayerListener>()

    /** Tells every listener that [item] is now the selected layer. */
    fun notifySelected(item: BaseItem) {
        for (listener in items) {
            listener.onLayerSelected(item)
        }
    }
}
