/*
 * Filter condition that matches preset items only while the subscription is pro, reading the
 * context from the adapter it was built with.
 */
package app.ui.edit

import app.callback.FilterCondition
import app.collage.PresetItem
import app.billing2.SubscriptionManager
import app.editor.adapter.ResTextFrameAdapter
import java.util.concurrent.atomic.AtomicInteger

class ItemFilter2 : FilterCondition {
    private lateinit var source: Any

    constructor(adapter: ResTextFrameAdapter) {
        source = adapter
    }

    constructor() {
        source = AtomicInteger(0)
    }

    override fun matches(item: Any): Boolean {
        // && short-circuits, so non-preset items return false without casting source.
        return item is PresetItem &&
            SubscriptionManager.getInstance((source as ResTextFrameAdapter).context).isPro
    }
}
