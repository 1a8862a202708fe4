/*
 * Filter condition that accepts a SetDataItem if it is free to unlock or if the subscription
 * reports pro, and rejects every other item.
 */
package app.ui.edit

import app.billing2.SubscriptionManager
import app.callback.FilterCondition
import app.collage.SetDataItem
import app.editor.adapter.ResourceListAdapter

class UnlockCondition(val adapter: ResourceListAdapter) : FilterCondition {
    override fun matches(item: Any): Boolean {
        if (item is SetDataItem) {
            if (item.isFreeUnlockType()) return true
            return SubscriptionManager.getInstance12(adapter.context).isPro()
        }
        return false
    }
}
