package app.ui.edit

import app.ai.ModelDownloadController
import app.removal.MattingRenderer

class ResetOnCancelCallback : ModelDownloadController.DownloadListener {

    override fun onCancel() {
    }

    /**
     * Confirming starts the object removal model download; cancelling does nothing.
     */
    override fun onConfirm() {
        MattingRenderer.getInstance().startDownload(null)
    }
}
