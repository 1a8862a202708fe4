package app.ui

import app.navigation.FragmentNavigator
import app.purchase.ui.PermissionUtils
import app.ui.aiprocessing.EnhanceExportProcessingFragment
import cloud.ai.CloudErrorHandler
import com.alnolix.midaza.net.could_ai.bean.PromptInfo
import com.alnolix.midaza.utils.normal.ToastHelper
import app.locale.LocaleUtils
import midaza.bodyeditor.faceapp.R

/**
 * A failed export enhance, run on the main thread: the processing dialog closes, the unlock card is
 * re-evaluated, and the cloud error handler speaks first; otherwise a failure toast is shown.
 */
class EnhanceFailedRunnable(
    private val fragment: EnhanceExportFragment,
    private val contentType: String,
    private val errorCode: Int,
    private val promptInfo: PromptInfo?
) : Runnable {
    override fun run() {
        // A late failure after the view is gone is dropped.
        if (fragment.view == null) return
        val activity = fragment.getHostActivity()
        FragmentNavigator.removeFragment(activity, EnhanceExportProcessingFragment::class.java)
        fragment.refreshUnlockCard()
        if (CloudErrorHandler().handleCloudError(contentType, activity, errorCode, promptInfo)) return
        if (PermissionUtils.hasPermission(activity)) return
        ToastHelper.showToast(LocaleUtils.getStringById(R.string.remove_failed_msg))
    }
}
