/*
 * Filter condition for the relight list. A ColorMenuItem with a nonzero value passes only for Pro
 * subscribers, while value 0 and every other item type always pass.
 */
package app.ui.edit

import app.billing2.SubscriptionManager
import app.callback.FilterCondition
import app.collage.ColorMenuItem
import app.editor.adapter.RelightAdapter

class ItemVisibilityFilter2(
    val model: RelightAdapter
) : FilterCondition {
    override fun matches(item: Any): Boolean {
        if (item is ColorMenuItem && item.value != 0) {
            return SubscriptionManager.getInstance(model.context).isPro
        }
        return true
    }
}
