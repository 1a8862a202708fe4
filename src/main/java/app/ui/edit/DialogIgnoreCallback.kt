package app.ui.edit

import com.afollestad.materialdialogs.MaterialDialog as MaterialDialogBuilder

/**
 * Passed where a builder callback is required but no customisation applies.
 */
class DialogIgnoreCallback : Function1<MaterialDialogBuilder, Unit> {
    override fun invoke(p1: MaterialDialogBuilder) {
        // Nothing to do for this dialog.
    }
}
