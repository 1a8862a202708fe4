/*
 * Lets every item through except a DualToggleMenuItem that is not ad-aware. Such an item passes
 * only when SubscriptionManager reports pro for the adapter's context.
 */
package app.ui.edit

import app.billing2.SubscriptionManager
import app.callback.FilterCondition
import app.collage.DualToggleMenuItem
import app.editor.adapter.EditBottomAdapter

class ItemAccessFilter(private val hostContext: EditBottomAdapter) : FilterCondition {
    override fun matches(item: Any): Boolean {
        return if ((item !is DualToggleMenuItem) || item.isAdAware()) {
            true
        } else {
            SubscriptionManager.getInstance(
                this.hostContext.context
            ).isPro()
        }
    }
}
