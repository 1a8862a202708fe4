package app.ui.edit

import com.afollestad.materialdialogs.MaterialDialog as MaterialDialogBuilder

class CloseDialogAction : (MaterialDialogBuilder) -> Unit {
    /**
     * The builder argument is ignored; the action only calls sendInitEvent.
     */
    override fun invoke(dialog: MaterialDialogBuilder) {
        BaseFragment.sendInitEvent()
    }
}
