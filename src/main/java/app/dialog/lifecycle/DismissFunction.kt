package app.dialog.lifecycle

import com.afollestad.materialdialogs.MaterialDialog

/**
 * Function class for dismissing dialog without lambda
 */
internal class DismissFunction(private val receiver: MaterialDialog) : () -> Unit {
    /**
     * Every call goes to receiver.dismiss(), with no guard against repeated calls.
     */
    override fun invoke() {
        receiver.dismiss()
    }
}
