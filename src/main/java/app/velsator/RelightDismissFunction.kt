/*
 * Function object that hides the controller's bubbles when invoked.
 */
package app.velsator

class RelightDismissFunction(private val controller: SelectiveBubbleController) : (() -> Unit) {
    override fun invoke() {
        controller.hideBubbles()
    }
}
