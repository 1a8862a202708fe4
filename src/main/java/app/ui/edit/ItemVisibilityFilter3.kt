/*
 * Decides item by item what the muscle menu shows. Anything that is not a ToggleGroupMenuItem
 * passes, and every item passes for pro users.
 */
package app.ui.edit

import muscle.AIMuscleFragment
import app.billing2.SubscriptionManager
import app.callback.FilterCondition
import app.collage.ToggleGroupMenuItem
import aimuscle.MuscleTabs

// Without a subscription, items with unlock type 2 or 5 are filtered out
class ItemVisibilityFilter3(private val host: AIMuscleFragment) : FilterCondition {
    override fun matches(item: Any): Boolean {
        if (item is ToggleGroupMenuItem) {
            if (!SubscriptionManager.getInstance(this.host.context).isPro()) {
                // The tip type is read only for non-pro users. Any other value, such as 3, keeps
                // the item.
                val unlockType = MuscleTabs.getTipType(item)
                return !(unlockType == 2 || unlockType == 5)
            }
        }
        return true
    }
}
