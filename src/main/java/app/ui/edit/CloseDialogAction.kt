/*
 * Dialog callback that ignores the dialog and calls BaseFragment.sendInitEvent.
 */
package app.ui.edit

import com.afollestad.materialdialogs.MaterialDialog

class CloseDialogAction : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        BaseFragment.sendInitEvent()
    }
}
