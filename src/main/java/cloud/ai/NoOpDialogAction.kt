package cloud.ai

import com.afollestad.materialdialogs.MaterialDialog as MaterialDialogBuilder

/**
 * A click listener that does nothing, used where a listener object is required.
 */
class NoOpDialogAction : (MaterialDialogBuilder) -> Unit {
    override fun invoke(dialog: MaterialDialogBuilder) {
    }
}
