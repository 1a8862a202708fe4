/*
 * Runnable posted through EventBus. It locks the layer manager and tells every layer listener that
 * hideItems are hidden, passing false.
 */
package com.alnolix.midaza.utils

import app.editor2.EditorManager
import graphics.item.BaseItem

class HideItemsTask(
        val callback: MergeDialogController,
        val hideItems: List<BaseItem>
) : Runnable {
    override fun run() {
        EditorManager.getInstance(callback.activity).layerManager.run {
            locked = true
            listeners.items.forEach { listener -> listener.onLayersHidden(hideItems, false) }
        }
    }
}
