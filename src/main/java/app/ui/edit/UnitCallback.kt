package app.ui.edit

import app.dialog.MaterialDialogBuilder

/**
 * Dialog callback that ignores its builder and only sends the init event.
 */
class UnitCallback : Function1<MaterialDialogBuilder, Unit> {
    override fun invoke(dialogBuilder: MaterialDialogBuilder) {
        BaseEditFragment2.sendInitEvent()
    }
}
