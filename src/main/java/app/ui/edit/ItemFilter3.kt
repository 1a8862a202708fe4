/*
 * Accepts only PlainResourceItem entries. Ad-aware ones always pass, and others pass only when the
 * subscription for the host's context reports isPro; every other type is rejected.
 */
package app.ui.edit

import app.billing2.SubscriptionManager
import app.callback.FilterCondition
import app.collage.PlainResourceItem
import app.editor.adapter.BottomToolAdapter

class ItemFilter3(private val host: BottomToolAdapter) : FilterCondition {
    
    override fun matches(item: Any): Boolean {
        if (item is PlainResourceItem) {
            return if (item.isAdAware()) {
                true
            } else SubscriptionManager.getInstance12(host.context).isPro()
        }
        return false
    }
}
