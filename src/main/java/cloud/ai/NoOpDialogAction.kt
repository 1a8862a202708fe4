/*
 * Dialog button action that does nothing; the illegal-content dialog's OK button uses it.
 */
package cloud.ai

import com.afollestad.materialdialogs.MaterialDialog

class NoOpDialogAction : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
    }
}
