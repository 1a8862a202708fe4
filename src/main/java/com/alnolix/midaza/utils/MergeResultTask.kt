package com.alnolix.midaza.utils

import app.editor.EventLogger
import app.editor2.EditorManager
import graphics.item.BaseItem

/**
 * Ends a merge: with [success] the capture is now the photo, so the items are cleared (listeners
 * hear it with the flag) and the canvas redrawn; otherwise the list stays. Both unlock it.
 */
class MergeResultTask(
        val callback: MergeDialogController,
        val success: Boolean,
        val hideItems: List<BaseItem>
) : Runnable {
    override fun run() {
        callback.dismissDialogs()
        EditorManager.getInstance(callback.activity).layerManager.hideItems(hideItems, success)
        if (success) EventLogger.requestRender()
    }
}
