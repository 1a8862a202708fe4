package app.dialog

import com.afollestad.materialdialogs.MaterialDialog as MaterialDialogBuilder

fun List<(MaterialDialogBuilder) -> Unit>.invokeAll(dialog: MaterialDialogBuilder){
    this.forEach { listener -> listener.invoke(dialog) }
}

fun MaterialDialogBuilder.addOnCancelListener(listener: (MaterialDialogBuilder) -> Unit){
    this.cancelListeners.add(listener)
    // Listeners are appended, so earlier ones still run; the list is read only when the event
    // fires.
    this.setOnCancelListener(DialogCancelListener(this))
}

fun MaterialDialogBuilder.addOnDismissListener(listener: (MaterialDialogBuilder) -> Unit){
    this.dismissListeners.add(listener)
    this.setOnDismissListener(DialogDismissListener(this))
}
