package app.ui.edit

import com.afollestad.materialdialogs.MaterialDialog

/** Dialog callback that sends the init event. */
class DialogDismissCallback : (Any?) -> Unit {

    /**
     * The value must be a MaterialDialog; otherwise the cast throws before the event is
     * sent.
     */
    override fun invoke(value: Any?) {
        (value as MaterialDialog)
        BaseFragment.sendInitEvent()
    }
}
