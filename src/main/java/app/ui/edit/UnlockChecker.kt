package app.ui.edit

import app.billing2.SubscriptionManager
import app.callback.FilterCondition
import app.collage.SetDataItem
import app.editor.adapter.ResourceListAdapter

/** Lock badge check of the makeup set list: a set passes when it is free or the user is pro. */
class UnlockChecker(private val adapter: ResourceListAdapter) : FilterCondition {
    override fun matches(item: Any): Boolean =
        item !is SetDataItem || SubscriptionManager.getInstance(adapter.context).canAccessMakeup(item.unlockType)
}
