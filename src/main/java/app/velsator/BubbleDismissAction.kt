package app.velsator

import com.afollestad.materialdialogs.MaterialDialog as MaterialDialogBuilder

/**
 * Wraps a dialog dismissal as a () -> Unit so it fits callback parameters.
 */
class BubbleDismissAction(private val dialog: MaterialDialogBuilder) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
    }
}
