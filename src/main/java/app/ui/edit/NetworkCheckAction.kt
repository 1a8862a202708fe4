/*
 * Handles a dialog button for AIRemoveFragment. With no network it shows a toast and stops.
 * Otherwise it either dismisses the fragment's dialog and starts cloud detection, or starts a
 * cloud removal. That removal uses the view model's auto mode, its cloud config (or the fragment's
 * default), the fragment's remove request and an identity built from its args.
 */
package app.ui.edit

import com.afollestad.materialdialogs.MaterialDialog
import app.image.ColorUtils
import app.locale.LocaleUtils
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.utils.normal.ToastHelper
import midaza.bodyeditor.faceapp.R

class NetworkCheckAction(
    private val fragment: AIRemoveFragment,
    private val isCloud: Boolean
) : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        if (!ColorUtils.isNetworkConnected(AppApplication.appContext)) {
            ToastHelper.showToast(LocaleUtils.getStringById(R.string.no_network))
            return
        }

        if (isCloud) {
            fragment.dialog?.dismiss()
            fragment.getRemoveViewModel().performCloudDetect()
            return
        }

        val state = fragment.getRemoveViewModel().removeState
        // When the remove state is already loaded and no cloud result is awaited, nothing happens
        // and the dialog stays open.
        if (state.loaded && !fragment.getRemoveViewModel().awaitingCloud) {
            return
        }

        fragment.dialog?.dismiss()
        val viewModel = fragment.getRemoveViewModel()
        val autoMode = fragment.getRemoveViewModel().autoMode
        val cloudConfig = fragment.getRemoveViewModel().cloudConfig
            ?: fragment.getDefaultCloudConfig()
        val removeRequest = fragment.getRemoveRequest()
        val identity = AIRemoveFragment.createIdentity(fragment.args)
        viewModel.performCloudRemove(false, autoMode, cloudConfig, removeRequest, identity)
    }
}
