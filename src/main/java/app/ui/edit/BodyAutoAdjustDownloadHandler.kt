/*
 * Turns download state updates into changes on a BodyAutoAdjustFragment. Each value is cast to
 * ResultState and handled by its state code: 1 for progress, 2 for done, 3 for failure and 4 for
 * no network. Every branch records lastProgress on the fragment, so the fragment keeps it even
 * while its sheet is hidden. Dialogs, the checkbox and the toast are touched only while
 * sheetShowing is set. Code 2 calls applyAutoAdjust with pendingItem before that check, so it runs
 * either way.
 */
package app.ui.edit

import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.WhichButton
import android.app.Dialog
import android.graphics.Typeface
import androidx.core.content.ContextCompat
import logging.Logger2
import app.makeup.state.ResultState
import com.alnolix.midaza.databinding.FragmentBottomBodyAutoAdjustBinding
import com.alnolix.midaza.utils.normal.ToastHelper
import midaza.bodyeditor.faceapp.R

/**
 * Reacts to download state updates of the resources used by [BodyAutoAdjustFragment].
 */
class BodyAutoAdjustDownloadHandler(
    val owner: BodyAutoAdjustFragment,
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        // Any value that is not a non-null ResultState makes this cast throw; state codes other
        // than 1 to 4 are ignored.
        val result = value as ResultState

        val state = result.state
        val contentType = result.message
        val progress = result.progress

        val self = owner
        if (state == 1) {
            Logger2.log(
                "BodyAutoAdjustFragment",
                "下载中 progress $progress contentType $contentType"
            )
            self.lastProgress = progress
            self.lastMessage = contentType
            if (self.sheetShowing) {
                // The retry dialog is hidden rather than dismissed, so the failure branch can show
                // the same instance again.
                val retryDialog: Dialog? = self.networkDialog
                if (retryDialog != null) {
                    retryDialog.hide()
                }
                // The same progress value is passed as both arguments.
                self.showDownloadProgress(progress, progress)
            }
        } else if (state == 2) {
            Logger2.log("BodyAutoAdjustFragment", "下载完成")
            // Completion pins progress at 100 and clears the message, whatever the last progress
            // update reported.
            self.lastProgress = 100.0f
            self.lastMessage = ""
            self.applyAutoAdjust(self.pendingItem)
            if (self.sheetShowing) {
                val downloadDialog = self.progressDialog
                if (downloadDialog != null) {
                    downloadDialog.dismiss()
                }
                val binding = self.binding
                val checkBox = binding.sbBgProtect
                // sbBgProtect is checked only after the progress dialog has been dismissed on a
                // finished download.
                checkBox.setChecked(true)
            }
        } else if (state == 3) {
            Logger2.log("BodyAutoAdjustFragment", "下载失败")
            self.lastProgress = 0.0f
            self.lastMessage = ""
            if (self.sheetShowing) {
                val cloudDialog = self.progressDialog
                if (cloudDialog != null) {
                    cloudDialog.dismiss()
                }
                // Without a retry dialog this branch stops after dismissing the progress dialog.
                val retryDialog = self.networkDialog ?: return
                val positiveBtn = retryDialog.getActionButton(WhichButton.POSITIVE)
                val negativeBtn = retryDialog.getActionButton(WhichButton.NEGATIVE)
                val negativeContext = retryDialog.getContext()
                // Both buttons get the same colour, and only the positive one is made bold, before
                // the dialog is shown.
                val negativeColor = ContextCompat.getColor(negativeContext, R.color.dialog_btn_black)
                negativeBtn.updateTextColor(negativeColor)
                val positiveContext = retryDialog.getContext()
                val positiveColor = ContextCompat.getColor(positiveContext, R.color.dialog_btn_black)
                positiveBtn.updateTextColor(positiveColor)
                val typeface = positiveBtn.getTypeface()
                positiveBtn.setTypeface(typeface, Typeface.BOLD)
                retryDialog.show()
            }
        } else if (state == 4) {
            Logger2.log("BodyAutoAdjustFragment", "网络不可用")
            self.lastProgress = 0.0f
            if (self.sheetShowing) {
                // Unlike the other branches, the message is cleared only while the sheet is
                // showing.
                self.lastMessage = ""
                ToastHelper.showToast(self.getString(R.string.network_error_resource))
            }
        }
    }
}
