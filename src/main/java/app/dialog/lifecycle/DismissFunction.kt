package app.dialog.lifecycle

import b3.c_2

/**
 * Function class for dismissing dialog without lambda
 */
internal class DismissFunction(private val receiver: c_2) : () -> Unit {
    /**
     * Every call goes to receiver.dismiss(), with no guard against repeated calls.
     */
    override fun invoke() {
        receiver.dismiss()
    }
}
