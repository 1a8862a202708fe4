/*
 * Dialog callback for HairEditFragment. When the network is connected it shows the upload sheet
 * and starts hair model loading; otherwise it only shows the no-network toast.
 */
package app.ui.edit

import app.image.ColorUtils
import com.alnolix.midaza.utils.normal.ToastHelper
import com.afollestad.materialdialogs.MaterialDialog
import midaza.bodyeditor.faceapp.R

class NoNetworkCheckAction(private val fragment: HairEditFragment) : (MaterialDialog) -> Unit {

    override fun invoke(builder: MaterialDialog) {
        if (ColorUtils.isNetworkConnected(fragment.getAppContext())) {
            fragment.showUploadSheet()
            fragment.hairViewModel.startModelLoading()
        } else {
            val message = fragment.getString(R.string.no_network)
            ToastHelper.showToast(message)
        }
    }
}
