package app.ui.edit

import app.ai.ModelDownloadController
import app.skin.SkinModelPaths

/** The skin page's model-download failure dialog: retry starts the skin models' download again. */
class SkinDownloadDialogCallback : ModelDownloadController.DownloadListener {
    override fun onConfirm() {
        val paths = SkinModelPaths.getInstance()
        // A download already in progress is not started a second time.
        if (!paths.downloading) paths.download()
    }

    override fun onCancel() {
        // Nothing to undo: the page stays as it was.
    }
}
