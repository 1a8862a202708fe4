/*
 * Accepts only PlainResourceItem entries; of those, ad-aware ones always pass, and all pass when
 * the user is pro.
 */
package app.ui.edit

import app.billing2.SubscriptionManager
import app.callback.FilterCondition
import app.collage.PlainResourceItem
import app.editor.adapter.BottomToolAdapter

class ItemFilter(private val owner: BottomToolAdapter) : FilterCondition {
    override fun matches(item: Any): Boolean {
        return item is PlainResourceItem && (item.isAdAware() || SubscriptionManager.getInstance(owner.context).isPro())
    }
}
