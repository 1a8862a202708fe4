/*
 * Download prompt listener that starts the skin matting download with a null argument on confirm
 * and ignores cancel.
 */
package app.ui.edit

import app.ai.ModelDownloadController
import app.skin.SkinMattingManager

class ResetCallback : ModelDownloadController.DownloadListener {
    override fun onConfirm() {
        SkinMattingManager
            .getInstance()
            .startDownload(null)
    }

    override fun onCancel() = Unit
}
