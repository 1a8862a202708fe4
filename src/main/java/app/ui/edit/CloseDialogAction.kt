package app.ui.edit

import dialogs.MaterialDialogBuilder

class CloseDialogAction : (MaterialDialogBuilder) -> Unit {
    /**
     * The builder argument is ignored; the action only calls sendInitEvent.
     */
    override fun invoke(dialog: MaterialDialogBuilder) {
        sendInitEvent()
    }
}
