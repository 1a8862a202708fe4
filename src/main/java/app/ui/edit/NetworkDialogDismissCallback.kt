package app.ui.edit

import com.afollestad.materialdialogs.MaterialDialog

/** Dismiss callback of a body page dialog, selected by [kind]. */
class NetworkDialogDismissCallback(val target: Any, val kind: Int) : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        when (kind) {
            // The network-failed dialog closed: no download sheet is showing any more.
            else -> (target as BodyAutoAdjustFragment).sheetShowing = false
        }
    }
}
