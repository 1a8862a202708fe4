/*
 * Filter that rejects any NamedMenuItem with a non-zero value unless the subscription manager
 * reports Pro; every other item passes.
 */
package app.ui.edit

import app.billing2.SubscriptionManager
import app.callback.FilterCondition
import app.collage.NamedMenuItem
import app.editor.adapter.BottomImageTextAdapter

class ItemVisibilityFilter4(private val host: BottomImageTextAdapter) : FilterCondition {
    override fun matches(item: Any): Boolean {
        if (item is NamedMenuItem) {
            if (item.value != 0) {
                val p = host

                return SubscriptionManager.getInstance12(p.context).isPro
            }
        }

        return true
    }
}
