package app.ui.edit

import app.ai.ModelDownloadController
import app.skin.SkinModelPaths

/**
 * Confirm starts the skin model download; cancel does nothing.
 */
class ResetCallback : ModelDownloadController.DownloadListener {
    override fun onConfirm() {
        SkinModelPaths
            .getInstance()
            .download()
    }

    override fun onCancel() = Unit
}
