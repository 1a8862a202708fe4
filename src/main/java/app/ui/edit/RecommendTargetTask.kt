/*
 * Shows a feature guide anchored to the menu row at position. If the row's view holder is not
 * found or showFeatureGuide returns false, it logs, clears that feature's recommendation and
 * reports the guide as skipped.
 */
package app.ui.edit

import com.alnolix.midaza.databinding.FragmentMenuMainBinding
import com.alnolix.midaza.ui.activity.ImageEditActivity
import logging.Logger

class RecommendTargetTask(
    val owner: ToolsMenuFragment,
    val position: Int,
    val activity: ImageEditActivity,
    val featureKey: String
) : Runnable {
    override fun run() {
        // findViewHolderForAdapterPosition returns null when that row is not laid out, which
        // counts as not handled.
        val targetView = owner.binding.menuList
            .findViewHolderForAdapterPosition(position)?.itemView

        val isFeatureHandled = targetView?.let {
            activity.showFeatureGuide(it, featureKey)
        } ?: false

        if (!isFeatureHandled) {
            Logger.d(
                "ToolsMenuFragment",
                "Feature recommendation target view not found, key=$featureKey"
            )
            // The recommendation is cleared before the skip is reported.
            activity.clearFeatureRecommendation(featureKey)
            activity.onFeatureGuideSkipped()
        }
    }
}
