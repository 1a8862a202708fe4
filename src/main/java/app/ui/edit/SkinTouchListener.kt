package app.ui.edit

import app.ai.ModelDownloadController
import app.depth.DepthLightModel

/** Retrying the failed download starts the depth model download again; cancel does nothing. */
class SkinTouchListener : ModelDownloadController.DownloadListener {
    override fun onConfirm() {
        DepthLightModel.getInstance().startDownload(null)
    }

    override fun onCancel() = Unit
}
