/*
 * A dialog callback that intentionally does nothing.
 */
package app.ui.edit

import com.afollestad.materialdialogs.MaterialDialog

class NoOpDialogCallback : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {}
}
