/*
 * Retry handler for a network dialog. With no connection it only shows a toast and leaves the
 * dialog open; otherwise it hides the dialog, sets sheetShowing and starts auto adjustment.
 */
package app.ui.edit

import com.afollestad.materialdialogs.MaterialDialog
import com.alnolix.midaza.utils.normal.ToastHelper
import app.image.ColorUtils

class NetworkRetryAction(val fragment: BodyAutoAdjustFragment):(MaterialDialog)->Unit {
    override fun invoke(it: MaterialDialog) {
        if (!ColorUtils.isNetworkConnected(fragment.appContext)) {
            ToastHelper.showToast(fragment.appContext.getString(midaza.bodyeditor.faceapp.R.string.no_network))
        } else {
            fragment.networkDialog?.hide()
            fragment.sheetShowing = true
            fragment.adjustViewModel.startAutoAdjust()
        }
    }
}
