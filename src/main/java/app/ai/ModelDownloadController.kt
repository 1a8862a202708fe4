/*
 * Shows model download progress in an activity and turns downloader callbacks into dialogs and a
 * result. downloadCallback is given to a ModelDownloader. Its progress events drive the progress
 * fragment, and success hands the downloading flag to resultCallback. Failure replaces the
 * progress dialog with a retry/cancel error dialog. showProgress and hideProgress switch that
 * flag. DownloadDialogCallback and the error dialog's actions reach the controller through its
 * public fields.
 */
package app.ai

import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.callbacks.onCancel
import com.afollestad.materialdialogs.MaterialDialog
import android.graphics.Typeface
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.dialog4.CloudDownloadDialogFragment
import app.ui.edit.BottomGuideHandler
import app.ui.edit.ToggleOrNetworkCallback
import app.util2.ResourceUtils
import com.alnolix.midaza.server.model.ModelDownloader
import midaza.bodyeditor.faceapp.R

class ModelDownloadController(private val activity: AppCompatActivity) {

    /** The activity, for toasts and network checks. */
    val context: android.content.Context
        get() = activity

    private var progressDialog: CloudDownloadDialogFragment? = null

    var errorDialog: MaterialDialog? = null

    /**
     * Set by showProgress and cleared by hideProgress; its value when a download succeeds becomes
     * the result passed to resultCallback.
     */
    private var downloading = true

    var contentType = ""

    /** Dim behind the progress dialog (0: none). */
    var dimAmount = 0.5f

    interface DownloadListener {
        fun onConfirm()
        fun onCancel()
    }

    var listener: DownloadListener? = null

    val downloadCallback = object : ModelDownloader.DownloadListener {

        override fun onStart() {
        }

        override fun onProgress(progress: Float) {
            progressValue = progress
            progressDialog?.updateProgress(progress)
        }

        override fun onFinished(success: Boolean) {
            if (success) {
                progressValue = 100.0f
                // Passes true only if the progress was not hidden since the last showProgress. The
                // flag is read before hideProgress clears it.
                resultCallback?.accept(downloading)
                hideProgress()
            } else if (progressDialog?.isVisible == true || (progressDialog != null && downloading)) {
                // Also while the progress dialog is shown but not yet on screen (its show is a
                // posted transaction): a failure that quick would otherwise leave it at 0% for good.

                hideProgress()
                //展示下载失败弹窗
                if (errorDialog == null) {

                    // Built on the first failure and reused. Later failures only reapply the
                    // button colours and typeface and show it again.
                    errorDialog = MaterialDialog(activity).apply {
                        this.title(ResourceUtils.dialogTitle(R.dimen.dp_8, this, R.string.network_failed), null)
                        this.message(R.string.network_download_failed_detail, null, null)
                        this.noAutoDismiss()
                        this.positiveButton(R.string.network_retry, null, ToggleOrNetworkCallback(this@ModelDownloadController, 1))
                        this.negativeButton(R.string.cancel, null, CancelDialogAction(this@ModelDownloadController))
                        this.onCancel(BottomGuideHandler(this@ModelDownloadController, 2) as (MaterialDialog) -> Unit)
                        this.cancelOnTouchOutside(false)
                    }
                }
                errorDialog?.run {
                    val buttonReTry = this.getActionButton(WhichButton.POSITIVE)
                    val buttonNo = this.getActionButton(WhichButton.NEGATIVE)
                    buttonNo.updateTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.dialog_btn_black))
                    buttonReTry.updateTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.dialog_btn_black))
                    buttonReTry.setTypeface(buttonReTry.typeface, Typeface.BOLD)
                    show()
                }
            }
        }
    }

    var resultCallback: androidx.core.util.Consumer<Boolean>? = null
    
    /**
     * Last reported progress, kept so showProgress can reopen the dialog at that point instead of
     * at 0.
     */
    var progressValue = 0f

    fun hideProgress() {
        downloading = false
        progressDialog?.dismiss()
    }

    fun showProgress() {
        downloading = true
        // Showing progress closes any error dialog, so the two dialogs are not on screen together.
        errorDialog?.dismiss()
        if (progressDialog == null) {
            // The fragment is created once and reused, and its dismiss listener sends both buttons
            // through DownloadDialogCallback.
            progressDialog = CloudDownloadDialogFragment().apply {
                arguments = Bundle().apply {
                    putFloat("progress", 0.0f)
                }
                dismissListener = DownloadDialogCallback(this@ModelDownloadController)
            }
        }
        progressDialog?.run {
            setInitialProgress(progressValue)
            show(this@ModelDownloadController.activity.supportFragmentManager, "")
            dialog?.window?.setDimAmount(dimAmount)
        }
    }
}
