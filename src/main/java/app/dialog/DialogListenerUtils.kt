package app.dialog

import com.afollestad.materialdialogs.MaterialDialog as MaterialDialogBuilder
import com.afollestad.materialdialogs.callbacks.onCancel
import com.afollestad.materialdialogs.callbacks.onDismiss

fun List<(MaterialDialogBuilder) -> Unit>.invokeAll(dialog: MaterialDialogBuilder){
    this.forEach { listener -> listener.invoke(dialog) }
}

fun MaterialDialogBuilder.addOnCancelListener(listener: (MaterialDialogBuilder) -> Unit){
    // Listeners are appended, so earlier ones still run; the list is read only when the event
    // fires.
    this.onCancel(listener)
}

fun MaterialDialogBuilder.addOnDismissListener(listener: (MaterialDialogBuilder) -> Unit){
    this.onDismiss(listener)
}
