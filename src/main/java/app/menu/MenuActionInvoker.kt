/*
 * Runs the given action at once on the calling thread.
 */
package app.menu

class MenuActionInvoker : (() -> Unit) -> Unit {
    override fun invoke(action: () -> Unit) {
        action.invoke()
    }
}
