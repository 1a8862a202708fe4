/*
 * Handles both buttons of the download progress dialog. Each hides the progress, which clears the
 * owner's downloading flag, so a later successful finish reports false to the result callback.
 * Each then logs and posts an analytics event for the content type.
 */
package app.ai

import app.analytics2.DownloadModelEventHelper
import app.dialog4.BaseDialog
import logging.Logger2

class DownloadDialogCallback(private val owner: ModelDownloadController) : BaseDialog.ActionListener {

    override fun onPositive() {
        owner.hideProgress()
        Logger2.log(4, "CloudDownloadDialogFragment", "onConfirm mContentType: ${owner.contentType}")
        // 弹窗确认埋点
        DownloadModelEventHelper.postViewLaterEvent(owner.contentType)
    }

    override fun onNegative() {
        owner.hideProgress()
        Logger2.log(4, "CloudDownloadDialogFragment", "onCancel mContentType: ${owner.contentType}")
        DownloadModelEventHelper.postCancelEvent(owner.contentType)
    }
}
