package app.ui.edit

import com.afollestad.materialdialogs.MaterialDialog

/** Positive button of the AI touch page's no-face dialog: closes the dialog. */
class NoFaceConfirmAction(private val fragment: AiTouchFragment, private val kind: Int) : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        dialog.dismiss()
    }
}
