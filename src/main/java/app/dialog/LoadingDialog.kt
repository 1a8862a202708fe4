package app.dialog

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

/** A plain loading dialog: a spinner the user cannot cancel; pages hide or dismiss it when the work ends. */
class LoadingDialog(context: Context) : Dialog(context) {
    init {
        setContentView(ProgressBar(context))
        setCancelable(false)
    }
}
