package app.ui.edit

import b3.MaterialDialogBuilder

/** Dialog callback that sends the init event. */
class DialogDismissCallback : (Any?) -> Unit {

    /**
     * The value must be a MaterialDialogBuilder; otherwise the cast throws before the event is
     * sent.
     */
    override fun invoke(value: Any?) {
        (value as MaterialDialogBuilder)
        BaseFragment.sendInitEvent()
    }
}
