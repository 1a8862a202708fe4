/*
 * Serves two fragments. A float callback in the gallery starts the picker reminder once a value
 * reaches exactly 1.0. A menu filter in the bottom editor hides pro-only items from users without
 * a subscription.
 */
package app.ui.edit

import androidx.fragment.app.Fragment
import app.background.FloatCallback
import app.callback.FilterCondition
import app.collage.SimpleMenuItem
import app.menu.BaseMenuItem
import app.billing2.SubscriptionManager

class FragmentCallbacks(
    val fragment: Fragment,
) : FloatCallback, FilterCondition {
    override fun onValueChanged(value: Float) {
        // Only an exact 1.0 triggers the reminder. The picker listener is then posted after 3000
        // ms.
        if (value == 1.0f) {
            val selectionFragment = fragment as GalleryFragment
            selectionFragment.isArrowAnimating = true
            selectionFragment.handler.postDelayed(selectionFragment.pickerListener, 3000L)
        }
    }

    override fun matches(item: Any): Boolean {
        if (item is SimpleMenuItem) {
            val editFragment = fragment as BottomEditFragment
            // The test reduces to value == 2. Non-pro users therefore lose only SimpleMenuItems
            // with value 2. Any other item, including items that are not SimpleMenuItems, matches.
            if (!SubscriptionManager.getInstance(editFragment.context).isPro
                && (item as BaseMenuItem).value != 0 && item.value == 2
            ) {
                return false
            }
        }
        return true
    }
}
