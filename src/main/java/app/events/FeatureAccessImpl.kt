package app.events

import androidx.fragment.app.u_2
import app.callback.TaskStatusListener
import com.alnolix.midaza.utils.NewFeatureManager

class FeatureAccessImpl : GoogleSubsConfig, TaskStatusListener {
    override fun onTaskProgress(progress: Long, feature: String?) {
        // The progress value is passed on as the time argument for dismissing the feature.
        NewFeatureManager.getInstance()
            .dismissFeatureWithTime(progress, feature ?: return)
    }

    override fun onAttach(host: u_2) {
    }

    override fun isCancelled(feature: String): Boolean {
        // A feature counts as cancelled exactly while it is still marked as new.
        return if (NewFeatureManager.isNewFeature(feature)) {
            true
        } else {
            false
        }
    }
}
