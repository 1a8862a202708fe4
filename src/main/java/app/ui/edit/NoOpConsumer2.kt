package app.ui.edit

import com.afollestad.materialdialogs.MaterialDialog

/**
 * Accepts every dialog click and does nothing with it.
 */
class NoOpConsumer2 : Function1<MaterialDialog, Unit> {
    override fun invoke(it: MaterialDialog) {
    }
}
