/*
 * Provides a MaterialDialog callback that takes the dialog and does nothing.
 */
package app.ui.edit

import com.afollestad.materialdialogs.MaterialDialog

class EmptyDialogAction : Function1<MaterialDialog, Unit> {
    override fun invoke(materialDialog: MaterialDialog) {
        // Intentionally does nothing.
    }
}
