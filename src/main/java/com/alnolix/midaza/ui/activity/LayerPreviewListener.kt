/*
 * Preview-dialog listener that logs an analytics event on preview click and hands the selected
 * items to the merge dialog controller's capture with those items hidden.
 */
package com.alnolix.midaza.ui.activity

import com.alnolix.midaza.utils.MergeDialogController
import app.dialog4.PreviewDialog
import app.events.EventBus
import app.core.Analytics
import graphics.item.BaseItem

class LayerPreviewListener(private val dialogController: MergeDialogController) : PreviewDialog.PreviewListener {
    override fun onPreviewClick() {
        Analytics.logEvent("LayerPreviewMidazaPro", EventBus.getInstance())
    }

    override fun onItemsSelected(items: ArrayList<BaseItem>) {
        dialogController.captureWithHiddenItems(items)
    }
}
