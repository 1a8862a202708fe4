/*
 * Selects the lipstick item with the given id, applies it and scrolls it into view. An unknown id
 * falls back to the first item, and an empty list does nothing.
 */
package app.ui.edit

import app.ui.view.DimensionUtils

class ScrollToItemTask(private val fragment: MakeupLipstickFragment, private val itemId: String) : Runnable {
    override fun run() {
        val lipstickAdapter = fragment.lipstickAdapter
        var foundIndex = 0
        lipstickAdapter.items.indexOfFirst { it.id == itemId }.takeIf { it != -1 }?.let {
            foundIndex = it
        }
        val targetItem = lipstickAdapter.items.getOrNull(foundIndex)
        if (targetItem != null) {
            val lastSelected = lipstickAdapter.selectedPosition
            if (lastSelected != foundIndex) {
                lipstickAdapter.selectedPosition = foundIndex
                if (foundIndex >= 0) lipstickAdapter.notifyItemChanged(foundIndex)
                // Both the new row and the previous row are redrawn, so only one shows as
                // selected.
                lipstickAdapter.notifyItemChanged(lastSelected)
            }
            fragment.applyLipstick(targetItem, foundIndex, false)

            val layoutManager = fragment.layoutManager
            // The offset (screen width minus 62 dp) / 2 centres a 62 dp span. On a 1080 px screen
            // at density 3 it is (1080 - 186) / 2 = 447 px.
            layoutManager?.scrollToPositionWithOffset(foundIndex, (fragment.getResources().getDisplayMetrics().widthPixels - DimensionUtils.dpToPx(62.0f)) / 2)
        }
    }
}
