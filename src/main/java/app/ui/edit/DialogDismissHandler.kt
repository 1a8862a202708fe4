/*
 * Hides the owner's dialog, clears its showing flag and sends the init event; the argument must be
 * a MaterialDialog or the cast throws.
 */
package app.ui.edit

import com.afollestad.materialdialogs.MaterialDialog as MaterialDialogBuilder

internal class DialogDismissHandler(
    private val dialogOwner: EditFragmentOwner
) : Function1<Any?, Any?> {
    override fun invoke(data: Any?): Any? {
        val dialog = data as MaterialDialogBuilder
        dialogOwner.dialog?.hide()
        dialogOwner.isDialogShowing = false
        sendInitEvent()
        return Unit
    }
}
