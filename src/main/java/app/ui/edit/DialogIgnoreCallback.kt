package app.ui.edit

import com.afollestad.materialdialogs.MaterialDialog

/**
 * Passed where a builder callback is required but no customisation applies.
 */
class DialogIgnoreCallback : Function1<MaterialDialog, Unit> {
    override fun invoke(p1: MaterialDialog) {
        // Nothing to do for this dialog.
    }
}
