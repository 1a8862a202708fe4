/*
 * Forwards task progress to NewFeatureManager and reports a task as cancelled exactly when its
 * feature counts as new.
 */
package app.events

import app.callback.TaskStatusListener
import com.alnolix.midaza.utils.NewFeatureManager

class FeatureAccessImpl : TaskStatusListener {
    override fun onTaskProgress(progress: Long, feature: String?) {
        // getInstance is evaluated before the elvis return, so a null feature still fetches the
        // instance but skips the dismiss call.
        NewFeatureManager.getInstance()
            .dismissFeatureWithTime(progress, feature ?: return)
    }

    override fun isCancelled(feature: String): Boolean {
        return if (NewFeatureManager.isNewFeature(feature)) {
            true
        } else {
            false
        }
    }
}
