package com.alnolix.midaza.utils

import app.editor2.EditorManager
import graphics.item.BaseItem

/** The capture gave no usable bitmap: nothing is merged, the dialogs close and the layer list unlocks. */
class ListApplyTask(
        val callback: MergeDialogController,
        val hideItems: List<BaseItem>
) : Runnable {
    override fun run() {
        callback.dismissDialogs()
        EditorManager.getInstance(callback.activity).layerManager.hideItems(hideItems, false)
    }
}
