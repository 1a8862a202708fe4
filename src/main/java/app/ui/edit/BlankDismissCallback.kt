/*
 * Download prompt listener that starts an asynchronous load of the beauty filter model when the
 * user confirms and does nothing on cancel.
 */
package app.ui.edit

import app.ai.ModelDownloadController
import beauty.model.BeautyFilterModelHelper

class BlankDismissCallback : ModelDownloadController.DownloadListener {
    override fun onConfirm() {
        BeautyFilterModelHelper
            .getInstance()
            .loadModelAsync()
    }

    override fun onCancel() = Unit
}
