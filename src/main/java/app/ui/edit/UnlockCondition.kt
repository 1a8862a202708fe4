package app.ui.edit

import app.billing2.PurchaseManager
import app.callback.FilterCondition
import app.collage.SetDataItem
import app.editor.adapter.ResourceListAdapter

class UnlockCondition(val adapter: ResourceListAdapter) : FilterCondition {
    /**
     * Free SetDataItems always match, paid ones only for pro users, and any other item never
     * matches.
     */
    override fun matches(item: Any): Boolean {
        if (item is SetDataItem) {
            if (item.isFreeUnlockType()) return true
            return PurchaseManager.getInstance12(adapter.getContext()).isPro()
        }
        return false
    }
}
