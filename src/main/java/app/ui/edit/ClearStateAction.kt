package app.ui.edit

import com.afollestad.materialdialogs.MaterialDialog

// Dialog action that sends the init event.
class ClearStateAction : (MaterialDialog) -> Unit {
    /**
     * The dialog argument is ignored, so the action is the same for every dialog.
     */
    override fun invoke(it: MaterialDialog) {
        BaseFragment.sendInitEvent()
    }
}
