package app.ui.edit

import app.ai.ModelDownloadController

class ResetOnCancelCallback : ModelDownloadController.DownloadListener {

    override fun onCancel() {
    }

    /**
     * Confirming clears the matting renderer callback. Cancelling leaves it in place.
     */
    override fun onConfirm() {
        MattingRenderer.getInstance().setCallback(null)
    }
}
