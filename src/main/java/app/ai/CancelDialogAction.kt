package app.ai

class CancelDialogAction(private val owner: ModelDownloadController) : (b3.c_2) -> kotlin.Unit {
    override fun invoke(dialog: b3.c_2): kotlin.Unit {
        owner.errorDialog?.dismiss()
        owner.listener?.onCancel()
        // The callback is cleared before it is called, so false is reported at most once.
        val cb = owner.resultCallback
        owner.resultCallback = null
        cb?.accept(false)
        return kotlin.Unit
    }
}
