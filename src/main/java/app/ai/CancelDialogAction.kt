/*
 * Handles cancel on the download error dialog: dismisses it and notifies the listener. It clears
 * the result callback before passing it false, so it fires once.
 */
package app.ai

import com.afollestad.materialdialogs.MaterialDialog

class CancelDialogAction(private val owner: ModelDownloadController) : (MaterialDialog) -> kotlin.Unit {
    override fun invoke(dialog: MaterialDialog): kotlin.Unit {
        owner.errorDialog?.dismiss()
        owner.listener?.onCancel()
        val cb = owner.resultCallback
        owner.resultCallback = null
        cb?.accept(false)
        return kotlin.Unit
    }
}
