/*
 * Collects the filter view model's public UI state while the fragment is at least STARTED and
 * pushes each successful state into the fragment's tab and filter adapters. run starts a
 * repeatOnLifecycle block that builds a collect block, which subscribes a fresh collector to
 * publicUiState, so collection restarts from the flow on every start. The collector fills empty
 * adapters directly and diffs non-empty ones against the new lists. While the view model's
 * isLoaded flag is false it also scrolls to the default selection, marks the view model loaded
 * and, if the fragment has handled resume, opens the panel and registers touch and item listeners.
 * Each accepted emission ends by posting a tab scroll task to the filter list.
 */
package app.ui.edit

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.DiffUtil
import app.diff.ListDiffCallback
import app.edit.viewmodel.FilterViewModel
import app.editor.adapter.CollageTabAdapter2
import app.editor.adapter.FilterAdapter
import logging.Logger
import app.ui.view.show
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import midaza.bodyeditor.faceapp.R

internal class FilterMenuSubscribeFlow(private val fragment: FilterMenuFragment) {

    /**
     * Suspends until the fragment is destroyed; repeatOnLifecycle launches the block each time the
     * lifecycle reaches STARTED and cancels it when it drops below, so one collector lives per
     * started period.
     */
    suspend fun run() {
        fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
            FilterMenuStateCollectBlock(fragment).run()
        }
    }

    private class FilterMenuStateCollectBlock(private val fragment: FilterMenuFragment) {

        suspend fun run() {
            fragment.filterViewModel.publicUiState.collect(FilterMenuUiStateCollector(fragment))
        }

        private class FilterMenuUiStateCollector(private val fragment: FilterMenuFragment) : kotlinx.coroutines.flow.FlowCollector<FilterViewModel.FilterState> {
            override suspend fun emit(value: FilterViewModel.FilterState) {
                if (value is FilterViewModel.FilterState.Success) {
                    Logger.log("FilterMenuFragment", " subscribeFlow")
                    val defaultSelectedPosition = value.defaultSelectedPosition
                    val tabItems = value.collageItems
                    val items = value.items

                    // A null or empty list in either field drops the whole emission, leaving both
                    // adapters, the selection and isLoaded untouched, so first-load setup waits
                    // for a state that carries both lists.
                    if (items.isNullOrEmpty() || tabItems.isNullOrEmpty()
                    ) {
                        return
                    }

                    val currentTabPosition = defaultSelectedPosition.tabPosition
                    val currentItemPosition = defaultSelectedPosition.itemPosition
                    val currentAction = defaultSelectedPosition.dateFlowEvent

                    val tabAdapter: CollageTabAdapter2 = fragment.tabAdapter
                    val filterAdapter: FilterAdapter = fragment.filterAdapter
                    val oldTabItems = tabAdapter.items

                    // Nothing is displayed yet, so the list is assigned directly without a diff.
                    if (oldTabItems.isNullOrEmpty()) {
                        tabAdapter.items = tabItems
                        tabAdapter.selectedPosition = currentTabPosition
                    } else {
                        // The tab position is written back to the view model only while the
                        // fragment reports itself active; the adapter is updated either way.
                        if (fragment.isFragmentActive()) {
                            fragment.filterViewModel.selectedPosition.tabPosition = currentTabPosition
                        }
                        // 计算差异
                        val diffCallback = ListDiffCallback(oldTabItems, tabItems)
                        // The diff is computed against oldTabItems, so it must run before the
                        // assignment below replaces them; detectMoves is false, so only inserts,
                        // removals and changes are reported.
                        val diffResult = DiffUtil.calculateDiff(diffCallback, false)
                        diffResult.dispatchUpdatesTo(tabAdapter)
                        // 更新内容
                        tabAdapter.items = tabItems
                        tabAdapter.selectedPosition = currentTabPosition
                    }

                    if (filterAdapter.items.isEmpty()) {
                        filterAdapter.items = items
                        // getOrNull guards the default position, for example position 5 with 3
                        // items leaves the selection unchanged instead of throwing.
                        val currentItem = filterAdapter.items.getOrNull(currentItemPosition)
                        if (currentItem != null) {
                            // Skips the setter when the position is already selected.
                            if (filterAdapter.selectedPosition != currentItemPosition) {
                                filterAdapter.selectedPosition = currentItemPosition
                            }
                        }
                    } else {
                        // 计算差异并应用更新
                        val itemDiffCallback = ListDiffCallback(filterAdapter.items, items)
                        // Same order as the tab list: diff against the adapter's current items
                        // first, then replace them.
                        val itemDiffResult = DiffUtil.calculateDiff(itemDiffCallback, false)
                        itemDiffResult.dispatchUpdatesTo(filterAdapter)
                        filterAdapter.items = items
                        filterAdapter.notifyDataSetChanged()
                    }

                    Logger.log(
                        "FilterMenuFragment",
                        "${currentItemPosition} subscribeUi itemPosition ${currentTabPosition} tabPosition "
                                + " defaultSelectedPosition.tabPosition ${currentTabPosition}"
                    )

                    val viewModel = fragment.filterViewModel

                    // This block runs only while isLoaded is false. It sets isLoaded to true, so
                    // later emissions skip scrolling and panel setup.
                    if (!viewModel.isLoaded) {
                        // With 4 items a position of 4 skips selection and both scrolls, but the
                        // button is still shown and isLoaded is still set below.
                        if (currentItemPosition in items.indices) {
                            if (filterAdapter.selectedPosition != currentItemPosition) {
                                filterAdapter.selectedPosition = currentItemPosition
                            }
                            // Either layout manager may be null, in which case that scroll is
                            // skipped.
                            fragment.tabLayoutManager
                                ?.scrollToPositionWithOffset(currentTabPosition, fragment.itemOffset)
                            fragment.filterLayoutManager
                                ?.scrollToPositionWithOffset(currentItemPosition, fragment.centerPadding
                                )
                        }
                        fragment.binding.btnNone.show()
                        val viewModel = fragment.filterViewModel
                        if (!viewModel.isLoaded) {
                            viewModel.isLoaded = true
                        }

                        // When resumeHandled is false this setup is skipped, and because isLoaded
                        // is already true, later emissions will not reach it either.
                        fragment.takeIf { it.resumeHandled }?.let {
                            // isLoaded was set to true just above, so the panel opens on this
                            // path.
                            if (fragment.filterViewModel.isLoaded) {
                                BaseBottomFragment.openPanel(fragment, fragment.resources.getDimension(R.dimen.dp_173).toInt(), false)
                            }
                            // Touch lock, the GL touch listener and the item callback are
                            // registered once per first load on this path.
                            fragment.setTouchLock(true)
                            GLTouchManager.getInstance().setTouchListener(fragment)
                            fragment.appManager.addListener(fragment.itemCallback)

                            // A user-made selection with a non-null item is applied as a filter;
                            // otherwise the selection is updated with the item, which may be null,
                            // and the list is refreshed.
                            val (userSelectedItem, selectedFromUser) = fragment.filterViewModel.findSelectedItem()
                            val item = userSelectedItem
                            if (selectedFromUser && item != null) {
                                fragment.filterViewModel.applyFilter(item, true, true)
                            } else {
                                fragment.updateItemSelection(item, true)
                                fragment.filterViewModel.refreshFilterList()
                            }
                        }
                    }

                    // Posting defers the scroll task to the list's message queue, so it runs after
                    // the adapter updates dispatched above; the isAdded check keeps a detached
                    // fragment from queuing it.
                    if (fragment.isAdded) {
                        fragment.binding.rvFilter.post(
                            FilterTabScrollTask2(currentAction, fragment, currentTabPosition,)
                        )
                    }
                } else {
                    // Reached for every state other than Success, so this collector relies on the
                    // flow emitting only Success values.
                    throw NoWhenBranchMatchedException()
                }
            }
        }
    }
}
