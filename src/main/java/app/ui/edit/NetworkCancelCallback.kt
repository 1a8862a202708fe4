package app.ui.edit

import com.afollestad.materialdialogs.MaterialDialog

/** Negative button of the body page's network-failed dialog: closes it and leaves background protect off. */
class NetworkCancelCallback(val fragment: BodyAutoAdjustFragment) : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        fragment.networkDialog?.hide()
        fragment.sheetShowing = false
        fragment.onBgProtectChanged(false)
    }
}
