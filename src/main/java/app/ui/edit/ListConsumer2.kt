/*
 * Fills the cutout pattern list when items arrive. The pattern adapter is appended to the concat
 * adapter with the received items, the item adapter is inserted at index 0 with the single entry 0
 * so that it shows first, and the view model's readyState is then set to true.
 */
package app.ui.edit

import callback.ResultCallback
import app.resource.RemoteResourceItem

class ListConsumer2(
    private val fragment: CutoutPatternFragment
) : ResultCallback<List<*>> {

    override fun accept(items: List<*>) {
        val fragment2 = fragment
        val patternAdapter = fragment2.patternAdapter
        val concatAdapter = fragment2.concatAdapter
        concatAdapter.addAdapter(patternAdapter)
        // The cast is unchecked, so a wrong element type fails only when the adapter reads the
        // item.
        patternAdapter.submitList(items as List<RemoteResourceItem>)
        val itemAdapter = fragment2.itemAdapter
        concatAdapter.addAdapter(0, itemAdapter)
        itemAdapter.submitList(listOf(0))
        fragment2.getViewModel().readyState.setValue(true)
    }
}
