/*
 * Dispatches a dialog or state callback by type to one of four fragments. Type 0 retries the AI
 * expand, type 1 starts the cutout model download, type 2 retries a pending relight edit when the
 * value is true, and any other type shows the relight processing screen's cancel button. Types 0
 * and 1 check network connectivity first and only show a no-network toast when offline.
 */
package app.ui.edit

import app.locale.LocaleUtils
import app.image.ColorUtils
import app.ui.aiprocessing.RelightProcessingFragment
import app.ui.view.ViewVisibilityUtils
import com.afollestad.materialdialogs.MaterialDialog
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.utils.normal.ToastHelper
import midaza.bodyeditor.faceapp.R

/** Callback shared by several fragments; [type] tells which kind [fragment] is. */
class DialogStateCallback(private val fragment: Any, private val type: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (type) {
            0 -> {
                val fragment = fragment as AiExpandFragment
                val setup = value as MaterialDialog
                // Type 0 checks connectivity with the application context, type 1 with the
                // fragment's context; both show the same string.
                if (!ColorUtils.isNetworkConnected(AppApplication.appContext)) {
                    ToastHelper.showToast(LocaleUtils.getStringById(R.string.no_network))
                } else {
                    val s = fragment.expandViewModel
                    // The progress dialog stays only while loading with no result yet; otherwise
                    // it is dismissed and the cloud expand runs again without waiting.
                    if (!(s.isTaskRunning() && s.pendingResult == null)) {
                        fragment.progressDialog?.dismiss()
                        fragment.expandViewModel.performCloudExpand(false)
                    }
                }
            }
            1 -> {
                val fragment = fragment as CutoutMenuFragment
                val setup = value as MaterialDialog
                if (!ColorUtils.isNetworkConnected(fragment.appContext)) {
                    ToastHelper.showToast(fragment.appContext.getString(R.string.no_network))
                } else {
                    // The dialog is hidden rather than dismissed, so the instance stays with the
                    // fragment for reuse.
                    fragment.dialog?.hide()
                    fragment.cutoutViewModel.startModelDownload()
                }
            }
            2 -> {
                val fragment = fragment as RelightFragment
                val visible = value as Boolean
                if (visible) {
                    fragment.retryPendingEdit()
                }
            }
            else -> {
                val fragment = fragment as RelightProcessingFragment
                // The cast throws if the value is not a Long, but its value is never read; the
                // button is shown regardless.
                val delayMs = value as Long
                val binding = fragment.binding
                val btnCancel = binding.btnCancel
                ViewVisibilityUtils.show(btnCancel)
            }
        }
    }
}
