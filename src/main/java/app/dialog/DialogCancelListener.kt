/*
 * Forwards an Android cancel event to each listener in the wrapped dialog's cancelListeners list,
 * ignoring the passed interface.
 */
package app.dialog

import android.content.DialogInterface
import com.afollestad.materialdialogs.MaterialDialog as MaterialDialogBuilder

class DialogCancelListener(private val dialog: MaterialDialogBuilder) : DialogInterface.OnCancelListener {
    override fun onCancel(dialogInterface: DialogInterface?) {
        dialog.cancelListeners.invokeAll(dialog)
    }
}
