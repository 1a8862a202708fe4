/*
 * Runs a dialog's listener list in order, passing each the same dialog, and registers cancel or
 * dismiss callbacks through the library's onCancel and onDismiss extensions.
 */
package app.dialog

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onCancel
import com.afollestad.materialdialogs.callbacks.onDismiss

fun List<(MaterialDialog) -> Unit>.invokeAll(dialog: MaterialDialog){
    this.forEach { listener -> listener.invoke(dialog) }
}

fun MaterialDialog.addOnCancelListener(listener: (MaterialDialog) -> Unit){
    this.onCancel(listener)
}

fun MaterialDialog.addOnDismissListener(listener: (MaterialDialog) -> Unit){
    this.onDismiss(listener)
}
