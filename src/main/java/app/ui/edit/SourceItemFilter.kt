/*
 * Decides which bottom menu items may be used.
 */
package app.ui.edit

import app.editor.adapter.BottomItemAdapter
import app.billing2.SubscriptionManager
import app.callback.FilterCondition
import app.collage.StyledMenuItem

class SourceItemFilter(private val source: BottomItemAdapter) : FilterCondition {
    override fun matches(item: Any): Boolean {
        // Items that are not StyledMenuItem, or whose value is not 2, always pass; value 2 items
        // pass only when the subscription manager reports pro.
        if (item !is StyledMenuItem || item.value != 2) return true
        return SubscriptionManager.getInstance12(source.context).isPro()
    }
}
