/*
 * Hides the reshape progress dialog if there is one, clears showingProgress and turns GL touch
 * back on; the argument is unused.
 */
package app.ui.edit

class HideDialogAction(private val owner: ReshapeFragment) : (Any) -> Unit {
    override fun invoke(dialog: Any) {
        owner.progressDialog?.hide()
        owner.showingProgress = false
        com.alnolix.midaza.widget.gl_touch.GLTouchManager.getInstance().setTouchEnabled(true)
    }
}
