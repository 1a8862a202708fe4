package app.ui.edit

import app.billing2.SubscriptionManager
import app.callback.FilterCondition
import app.menu.FeatureMenuItem

class ItemVisibilityFilter(private val host: BodyAutoAdjustFragment) : FilterCondition {

    /**
     * Items that are not FeatureMenuItem always pass, and pro users see every item.
     */
    override fun matches(item: Any): Boolean {
        if (item is FeatureMenuItem) {
            // Locked items are hidden for non-pro users unless they can be unlocked by an ad
            if (!SubscriptionManager.getInstance12(host.context).isPro() && !item.isAdAware()) {
                return false
            }
        }
        return true
    }
}
