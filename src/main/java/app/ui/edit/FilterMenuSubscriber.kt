/*
 * Applies a selected-position update from the filter view model. It syncs the filter and tab
 * adapters and posts scrolls for both lists. Once the filters have loaded, it also applies the
 * selected item.
 */
package app.ui.edit

import app.edit.viewmodel.FilterViewModel
import logging.Logger2
import com.alnolix.midaza.databinding.FragmentMenuFilterBinding

class FilterMenuSubscriber(val fragment: FilterMenuFragment) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val selected = value as FilterViewModel.SelectedPositionInfo
        val adapter = fragment.filterAdapter
        if (adapter.selectedPosition != selected.itemPosition) {
            adapter.selectedPosition = selected.itemPosition
        }
        // The full refresh runs even when the position is unchanged, so every item is redrawn.
        adapter.notifyDataSetChanged()
        fragment.tabAdapter.setSelectedPosition(selected.tabPosition)
        fragment.binding.rvFilter.post(
            CenterScrollRunnable(selected, fragment, selected.itemPosition)
        )
        fragment.binding.rvFilterTab.post(
            TabScrollTask(selected, fragment, selected.tabPosition)
        )
        Logger2.log("FilterMenuFragment", " subscribeUi defaultSelectedPosition $selected ")
        if (fragment.filterViewModel.isLoaded) {
            adapter.items.getOrNull(selected.itemPosition)?.let {
                fragment.applyItemSelection(it)
                // Only selections made by the user also run the click handling.
                if (selected.isFromUser) {
                    fragment.onReadyItemClicked(it, selected.itemPosition)
                }
            }
        }
    }
}
