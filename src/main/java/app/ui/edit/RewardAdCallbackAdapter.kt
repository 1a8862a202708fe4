package app.ui.edit

import app.ai.ModelDownloadController
import app.depth.DepthLightModel

/**
 * Confirm clears DepthLightModel's callback; cancel leaves it unchanged.
 */
class RewardAdCallbackAdapter : ModelDownloadController.DownloadListener {
    override fun onConfirm() {
        DepthLightModel.instance.setCallback(null)
    }

    override fun onCancel() {
    }
}
