/*
 * Forwards an Android dismiss event to each listener in the wrapped dialog's dismissListeners
 * list, in list order, ignoring the passed interface.
 */
package app.dialog

import android.content.DialogInterface
import com.afollestad.materialdialogs.MaterialDialog as MaterialDialogBuilder

class DialogDismissListener(
    private val dialog: MaterialDialogBuilder
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialogInterface: DialogInterface?) {
        dialog.dismissListeners.invokeAll(dialog)
    }
}
