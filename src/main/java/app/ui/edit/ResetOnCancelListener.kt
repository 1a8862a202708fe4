/*
 * Download prompt listener: confirm starts the portrait matting download with a null argument, and
 * cancel does nothing.
 */
package app.ui.edit

import app.ai.ModelDownloadController
import app.matting.PortraitMattingProcessor

class ResetOnCancelListener(): ModelDownloadController.DownloadListener{
    override fun onConfirm() {
        PortraitMattingProcessor.getInstance()
            .startDownload(null)
    }

    override fun onCancel() {}
}
