/*
 * When invoked, ignores the dialog and opens the merge dialog with editCallback and merge type 0.
 */
package com.alnolix.midaza.utils

import com.afollestad.materialdialogs.MaterialDialog
import com.alnolix.midaza.ui.activity.LayerPreviewListener

class EditorDialogCallback(
    val callback: MergeDialogController,
    val editCallback: LayerPreviewListener
) : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        callback.showMergeDialog(editCallback, 0)
    }
}
