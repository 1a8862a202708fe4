/*
 * Applies each successful effect-list state to the effect menu fragment. It requires both the
 * category and the effect lists to be non-empty, and any other state is ignored. Each emission
 * refreshes the tab and filter adapters, diffing against the old lists when there are any. The
 * first emission handled while the view model has no pending update also selects and scrolls to
 * the default position, shows the none button and sets the flag. If the fragment has already
 * handled resume, it wires up touch and history listeners and applies the first selected item. A
 * scroll task is finally posted to the filter list.
 */
package app.ui.edit

import androidx.recyclerview.widget.DiffUtil
import com.alnolix.midaza.databinding.FragmentMenuFilterBinding
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import app.diff.ListDiffCallback
import app.edit.viewmodel.EffectViewModel
import kotlinx.coroutines.flow.FlowCollector
import logging.Logger
import app.ui.view.ViewVisibilityUtils

class UiStateCollector(private val fragment: EffectMenuFragment) : FlowCollector<EffectViewModel.State> {
    override suspend fun emit(sectionResult: EffectViewModel.State) {
        when (sectionResult) {
            is EffectViewModel.State.Success -> {
                Logger.d("EffectMenuFragment", " subscribeFlow")
                val defaultSelectedPosition = sectionResult.defaultSelectedPosition
                val categories = sectionResult.collageItems
                val effects = sectionResult.items
                if (!effects.isNullOrEmpty() && !categories.isNullOrEmpty()) {
                    val tabPosition = defaultSelectedPosition.tabPosition
                    val itemPosition = defaultSelectedPosition.itemPosition
                    val dateFlowEvent = defaultSelectedPosition.dateFlowEvent
                    fragment.apply {
                        val cm = tabAdapter
                        val dm = filterAdapter
                        val s = cm.items
                        // With existing tabs, changes are dispatched from a diff of the old list
                        // against the new one and the new list is then assigned. An empty or
                        // missing old list is simply replaced.
                        if (s != null && s.isNotEmpty()) {
                            if (isUiReady()) {
                                // The view model's tab position is synced only when the UI is
                                // ready and the tab list already had items.
                                viewModel.selectedPosition.tabPosition = tabPosition
                            }

                            val difference = DiffUtil.calculateDiff(
                                ListDiffCallback(s, categories), false
                            )
                            difference.dispatchUpdatesTo(cm)

                            cm.items = categories
                            cm.setSelectedPosition(tabPosition)

                        } else {
                            cm.items = categories
                            cm.setSelectedPosition(tabPosition)
                        }

                        val oldList = dm.items
                        if (oldList != null && oldList.isNotEmpty()) {
                            DiffUtil.calculateDiff(ListDiffCallback(oldList, effects), false)
                                .dispatchUpdatesTo(dm)

                            // After the diff, notifyDataSetChanged still rebinds every filter row.
                            dm.items = effects
                            dm.notifyDataSetChanged()
                        } else {
                            dm.items = effects
                            // On a first fill the selection moves only if itemPosition names an
                            // existing item. getOrNull returns null for negative or too-large
                            // positions.
                            val currentItem = dm.items.getOrNull(itemPosition)
                            if (currentItem != null && dm.selectedPosition != itemPosition) {
                                dm.selectedPosition = itemPosition
                            }
                        }

                        Logger.d(
                            "EffectMenuFragment",
                            "$itemPosition subscribeUi itemPosition $tabPosition tabPosition  defaultSelectedPosition.tabPosition ${defaultSelectedPosition.tabPosition}"
                        )
                        // Setting hasPendingUpdate in this block keeps the scroll, reveal and
                        // listener setup below from repeating on later emissions while the flag
                        // stays set.
                        if (!viewModel.hasPendingUpdate) {
                            // Selection and scrolling need itemPosition in [0, effects.size); for
                            // example, with 10 effects, position 10 scrolls nothing.
                            if (itemPosition >= 0 && itemPosition < effects.size) {
                                if (dm.selectedPosition != itemPosition) {
                                    dm.selectedPosition = itemPosition
                                }
                                tabLayoutManager?.scrollToPositionWithOffset(tabPosition, startOffset)
                                filterLayoutManager?.scrollToPositionWithOffset(itemPosition, centerX)
                            }
                            val vb = binding
                            ViewVisibilityUtils.show(vb.btnNone)
                            val effectViewModel = viewModel
                            if (!effectViewModel.hasPendingUpdate) {
                                effectViewModel.hasPendingUpdate = true
                            }
                            fragment.apply {
                                // Listener wiring and applying the first selected item happen only
                                // after the fragment has handled resume.
                                if (resumeHandled) {
                                    expandBottomPanel()
                                    setTouchLock(true)
                                    GLTouchManager.getInstance().setTouchListener(fragment)
                                    historyManager.addListener(itemListener)

                                    val pair = viewModel.findFirstSelectedItem()
                                    val sticker = pair.first
                                    // The second pair value is force-unwrapped, so a null there
                                    // throws.
                                    val isRecentList = pair.second!!
                                    // An item from the recent list goes straight to the preview.
                                    // Otherwise the selection state is refreshed, the selection is
                                    // applied and the item list is reloaded, even if the item is
                                    // null.
                                    if (isRecentList && sticker != null) {
                                        viewModel.applyItemToPreview(sticker, true, true)
                                    } else {
                                        refreshSelectedState(sticker, true)
                                        applyEffectSelection(sticker)
                                        viewModel.refreshItemList()
                                    }

                                }
                            }
                        }
                        if (fragment.isAdded) {
                            // Posting to the filter RecyclerView delays the tab scroll task until
                            // after the adapter updates above have been handled; it is skipped if
                            // the fragment is no longer added.
                            fragment.binding.rvFilter.post(FilterTabScrollTask(dateFlowEvent, fragment, tabPosition))
                        }
                    }
                }
            }
        }
    }
}
