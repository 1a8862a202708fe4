/*
 * Callable that dismisses the wrapped MaterialDialog when invoked.
 */
package app.velsator

import com.afollestad.materialdialogs.MaterialDialog

class BubbleDismissAction(private val dialog: MaterialDialog) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
    }
}
