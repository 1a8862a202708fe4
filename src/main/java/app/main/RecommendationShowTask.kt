package app.main

import com.alnolix.midaza.ui.activity.ImageEditActivity

/** [kind] 1: shows the feature recommendation bubble over bottom navigation item [index] for [featureKey]. */
class RecommendationShowTask(
    private val activity: ImageEditActivity,
    private val index: Int,
    private val featureKey: String,
    private val kind: Int,
) : Runnable {
    override fun run() {
        if (kind != 1 || activity.isFinishing) return
        // The item view exists only once the navigation list laid it out; otherwise nothing is shown.
        val anchor = activity.binding.editBottomNavigation.findViewHolderForAdapterPosition(index)?.itemView ?: return
        activity.showFeatureRecommendation(anchor, featureKey)
    }
}
