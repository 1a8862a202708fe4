/*
 * A download-dialog listener: confirming makes sure the touch model is loaded, and cancelling does
 * nothing.
 */
package app.ui.edit

import app.ai.ModelDownloadController
import app.ai.TouchModelManager

class DismissCallback2 : ModelDownloadController.DownloadListener {
    override fun onCancel() {
    }

    override fun onConfirm() {
        TouchModelManager.getInstance().ensureLoaded()
    }
}
