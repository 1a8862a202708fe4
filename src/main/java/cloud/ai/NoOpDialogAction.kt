package cloud.ai

import dialogs.MaterialDialogBuilder

/**
 * A click listener that does nothing, used where a listener object is required.
 */
class NoOpDialogAction : (MaterialDialogBuilder) -> Unit {
    override fun invoke(dialog: MaterialDialogBuilder) {
    }
}
