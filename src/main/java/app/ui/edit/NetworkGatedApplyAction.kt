/*
 * Confirm action for the hair type dialog: without a network connection it shows a toast and
 * refreshes the tab red dots, otherwise it applies the selected type with the current strength
 * from the repository.
 */
package app.ui.edit

import com.afollestad.materialdialogs.MaterialDialog
import app.image.ColorUtils
import app.locale.LocaleUtils
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.utils.normal.ToastHelper
import midaza.bodyeditor.faceapp.R

// Applies the selected hair type when the dialog is confirmed, if the network is available.
class NetworkGatedApplyAction(
    @JvmField val presenter: HairFragment,
    @JvmField val selected: String
) : (MaterialDialog) -> Unit {
    override fun invoke(it: MaterialDialog) {
        if (!ColorUtils.isNetworkConnected(AppApplication.appContext)) {
            ToastHelper.showToast(LocaleUtils.getStringById(R.string.no_network))
            presenter.updateTabRedDots()
        } else {
            val viewModel = presenter.getHairViewModel()
            // The strength is read before applyHairType, so the call receives the value from
            // before the change.
            val previousType = presenter.getHairViewModel().repository.strengthSource.getStrength()
            viewModel.applyHairType(selected, previousType)
        }
    }
}
