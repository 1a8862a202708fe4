package app.ui.edit

/** Outcome of the blend page's work: success, or a failure with a code and message. */
sealed class OperationResult2 {
    object Success : OperationResult2()

    class Failure(val code: Int, val message: String?) : OperationResult2()

    /** Runs [onSuccess] or [onFailure] for this result. */
    fun giveMe(onSuccess: () -> Unit, onFailure: (Int, String?) -> Unit) {
        when (this) {
            is Success -> onSuccess()
            is Failure -> onFailure(code, message)
        }
    }
}
