package app.ui.edit

import b3.c_2

/**
 * Dialog callback that ignores its dialog, for use where no action is needed.
 */
class NoOpDialogCallback : (c_2) -> Unit {
    override fun invoke(dialog: c_2) {}
}
