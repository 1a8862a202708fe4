/*
 * Starts the portrait matting download, passing null, when the download is confirmed, and does
 * nothing when it is cancelled.
 */
package app.ui.edit

import app.ai.ModelDownloadController
import app.matting.PortraitMattingProcessor

internal class ResetOnCancel : ModelDownloadController.DownloadListener {
    override fun onConfirm() {
        PortraitMattingProcessor.getInstance()
            .startDownload(null)
    }

    override fun onCancel() {}
}
