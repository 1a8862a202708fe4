/*
 * Handles taps on collage group tabs in the effect menu. It selects the tapped tab and scrolls to
 * it, then scrolls the filter list to an item of that group and records the tab in the view model.
 * Taps are ignored unless the UI is ready, the filter list is idle and the adapter is a
 * CollageTabAdapter.
 */
package app.ui.edit

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.editor.adapter.CollageTabAdapter
import com.alnolix.midaza.data.itembean.collage.CollageItem
import com.chad.library.adapter4.BaseQuickAdapter
internal class FilterItemClickListener(private val fragment: EffectMenuFragment) : BaseQuickAdapter.OnItemClickListener<Any> {
    override fun onClick(parent: BaseQuickAdapter<Any, *>, view: View, position: Int) {
        if (fragment.isUiReady() && fragment.binding!!.rvFilter.scrollState == RecyclerView.SCROLL_STATE_IDLE && parent is CollageTabAdapter) {
            // getOrNull gives null for an out-of-range position; the tab is still selected and
            // scrolled to, but the filter list does not scroll and the tab is not recorded.
            val item = parent.items.getOrNull(position)
            parent.setSelectedPosition(position)
            fragment.tabLayoutManager?.smoothScrollToPosition(fragment.binding!!.rvFilterTab, RecyclerView.State(), position)
            item?.let { collageItem ->
                val filterItems = fragment.filterAdapter.items
                val size = filterItems.size
                // Prefer the first item of the group; fall back to the last selected one
                var targetIndex = -1
                for (index in 0 until size) {
                    if (
                        filterItems[index].collageNameId == collageItem.collageNameId
                        && filterItems[index].isLastSelected
                    ) {
                        targetIndex = index
                        break
                    }
                }

                // This pass runs after the last-selected search and overwrites its result, so a
                // first-selected item wins. For example, if item 3 is last-selected and item 5 is
                // first-selected in the same group, the target becomes 5.
                for (index in 0 until size) {
                    if (
                        filterItems[index].isFirstSelected
                        && filterItems[index].collageNameId == collageItem.collageNameId
                    ) {
                        targetIndex = index
                        break
                    }
                }
                // When no item in the group is flagged, the list scrolls to the group's first
                // position flush with the edge (offset 0); otherwise the target is placed at
                // offset centerX.
                if (targetIndex < 0) {
                    fragment.linearLayoutManager?.scrollToPositionWithOffset(collageItem.firstItemPosition, 0)
                } else {
                    fragment.linearLayoutManager?.scrollToPositionWithOffset(
                        targetIndex,
                        fragment.centerX
                    )
                }
                fragment.viewModel.currentTab = position
            }
        }
    }
}
