package app.ui.edit

import com.afollestad.materialdialogs.MaterialDialog as MaterialDialogBuilder

// Dialog action that sends the init event.
class ClearStateAction : (MaterialDialogBuilder) -> Unit {
    /**
     * The dialog argument is ignored, so the action is the same for every dialog.
     */
    override fun invoke(it: MaterialDialogBuilder) {
        BaseFragment.sendInitEvent()
    }
}
