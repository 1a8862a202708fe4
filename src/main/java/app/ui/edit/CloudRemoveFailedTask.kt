/*
 * Recovers from a failed remove request. A non-cloud failure first reapplies the current value,
 * using the state's strength only when its parameter is enabled. CloudErrorHandler then gets the
 * error: a cloud request with a live task finishes with a result if the error was handled or
 * permission is held, a handled error stops there, and the rest reach handleFailure.
 */
package app.ui.edit

import app.purchase.ui.PermissionUtils
import cloud.ai.CloudErrorHandler
import com.alnolix.midaza.net.could_ai.bean.PromptInfo

class CloudRemoveFailedTask(
    val fromCloud: Boolean,
    val fragment: AIRemoveFragment,
    val promptText: String,
    val code: Int,
    val promptInfo: PromptInfo,
) {
    fun execute() {
        val this0 = fragment

        if (fromCloud.not() && this0.currentParam() != null) {
            val strength = if (this0.currentState().param.enabled) {
                this0.currentState().strength
            } else {
                true
            }
            this0.applyStrength(this0.currentValue(), strength)
        }

        val handleCloudError = CloudErrorHandler()
            .handleCloudError(promptText, this0.hostActivity, code, promptInfo)

        if (fromCloud && this0.cloudTask != null &&
            (handleCloudError || PermissionUtils.hasPermission(this0.hostActivity))
        ) {
            this0.finishWithResult()
            return
        }
        if (handleCloudError) {
            return
        }
        this0.handleFailure(fromCloud, this0.hostActivity)
    }
}
