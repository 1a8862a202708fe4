/*
 * Forwards task callbacks to the new-feature manager: progress dismisses the named feature, and
 * cancellation reports whether that feature still counts as new.
 */
package app.ui.edit

import app.callback.TaskStatusListener
import com.alnolix.midaza.utils.NewFeatureManager

class FeatureUsageReporter : TaskStatusListener {
    override fun onTaskProgress(status: Long, feature: String?) {
        NewFeatureManager.getInstance().dismissFeatureWithTime(status, feature!!)
    }

    override fun isCancelled(feature: String): Boolean {
        return NewFeatureManager.isNewFeature(feature)
    }
}
