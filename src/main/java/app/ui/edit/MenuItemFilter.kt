/*
 * Menu filter that passes only ModeMenuItem instances: ad-aware items always pass, and others pass
 * only when the subscription reports pro.
 */
package app.ui.edit

import app.callback.FilterCondition
import app.collage.ModeMenuItem
import app.editor.adapter.EditBottomAdapter3
import app.billing2.SubscriptionManager

class MenuItemFilter(val viewModel: EditBottomAdapter3) : FilterCondition {
    override fun matches(item: Any): Boolean {
        if (item !is ModeMenuItem) return false
        return if (item.isAdAware()) true
        else SubscriptionManager.getInstance12(viewModel.context)
            .isPro()
    }

}
