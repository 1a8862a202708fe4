/*
 * Points the activity's feature recommendation at one menu item in the portrait menu list. If that
 * item's view is not laid out, or the activity declines to show the recommendation, it logs the
 * miss and clears the pending recommendation and scroll.
 */
package app.ui.edit

import com.alnolix.midaza.ui.activity.ImageEditActivity
import logging.Logger2

class FeatureHighlightTask(
    private val fragment: PortraitMenuFragment,
    private val position: Int,
    private val activity: ImageEditActivity,
    private val key: String
) : Runnable {
    override fun run() {
        val b = fragment.binding
        // Returns null when the item at that position has no bound view holder, for example when
        // it is scrolled off screen.
        val vh = b.menuList.findViewHolderForAdapterPosition(position)
        val v = vh?.itemView
        // Short-circuits, so showFeatureRecommendation is only called with a real item view.
        val consumed = v != null && activity.showFeatureRecommendation(v, key)
        if (!consumed) {
            Logger2.log("PortraitMenuFragment", "Feature recommendation target view not found, key=$key")
            activity.clearRecommendationFeature(key)
            activity.cancelPendingScroll()
        }
    }
}
