/*
 * Handles the confirm dialog button for AIRemoveFragment: it either reports confirmation or
 * applies the removal, then dismisses the dialog.
 */
package app.ui.edit

import com.afollestad.materialdialogs.MaterialDialog as MaterialDialogBuilder

class SheetDismissCallback2(
    val panel: AIRemoveFragment,
    val dismissOnly: Boolean
) : (MaterialDialogBuilder) -> Unit {
    override fun invoke(it: MaterialDialogBuilder) {
        if (dismissOnly) {
            panel.onDialogConfirmed()
        } else {
            // Manual mode clears the mask only when one exists; other modes always clear it.
            val clearMask = if (panel.getRemoveViewModel().settings.isManual) panel.getRemoveViewModel().hasMask else true
            panel.applyRemoval(panel.currentBrushMode(), clearMask)
        }
        panel.confirmDialog?.dismiss()
    }
}
