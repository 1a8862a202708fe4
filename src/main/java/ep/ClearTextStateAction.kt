package ep

import app.edit.RelightProperty
import app.editor4.TextEditController

/**
 * Lambda group: [kind] decides how [target] is cast. 3 (TextEditController.clearTextState) puts the
 * current layer's relight text state back to a fresh one.
 */
class ClearTextStateAction(private val target: Any, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            else -> {
                val controller = target as TextEditController
                controller.getCurrentItem()?.text = RelightProperty()
            }
        }
    }
}
