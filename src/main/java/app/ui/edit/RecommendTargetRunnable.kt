/*
 * Runnable that tries to show a feature recommendation anchored to the menu list item at the given
 * adapter position.
 */
package app.ui.edit

import editbottom.AdjustMenuFragment
import com.alnolix.midaza.databinding.FragmentMenuMainBinding
import com.alnolix.midaza.ui.activity.ImageEditActivity
import logging.Logger2

class RecommendTargetRunnable(
    val fragment: AdjustMenuFragment,
    val position: Int,
    val activity: ImageEditActivity,
    val key: String,
) : Runnable {

    override fun run() {
        // The cast throws if the fragment's binding is not a FragmentMenuMainBinding.
        val mainBinding = fragment.binding as FragmentMenuMainBinding
        // Null when that item is not currently laid out, for example scrolled off screen.
        val targetView = mainBinding.menuList.findViewHolderForAdapterPosition(position)?.itemView
        // A missing view or a false return logs, clears the recommendation for key and cancels the
        // pending scroll.
        if (targetView == null || !activity.showFeatureRecommendation(
                targetView,
                key
            )
        ) {
            Logger2.log("AdjustMenuFragment", "Feature recommendation target view not found, key=${key}")
            activity.clearRecommendationFeature(key)
            activity.cancelPendingScroll()
        }
    }
}
