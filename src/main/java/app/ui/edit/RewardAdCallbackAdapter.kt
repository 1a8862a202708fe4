package app.ui.edit

import app.ai.ModelDownloadController
import app.depth.DepthLightModel

/**
 * Confirm starts the depth model download; cancel does nothing.
 */
class RewardAdCallbackAdapter : ModelDownloadController.DownloadListener {
    override fun onConfirm() {
        DepthLightModel.getInstance().startDownload(null)
    }

    override fun onCancel() {
    }
}
