/*
 * Observer callback shared by two fragments and chosen by id. For id 0 it takes IntensityInfo for
 * BodyAutoAdjustFragment, stores it on the view model and pushes it to the controller unless an
 * update is pending. For other ids it takes a selected position for EffectMenuFragment, syncs the
 * filter and tab adapters and scrolls both lists. It then applies the item once the UI is ready.
 */
package app.ui.edit

import app.facedata.IntensityInfo
import app.edit.viewmodel.EffectViewModel
import logging.Logger2
import com.alnolix.midaza.databinding.FragmentMenuFilterBinding

internal class EffectMenuSubscriber(private val target: BaseFragment<*>, private val id: Int) : (Any?) -> Unit {
    override fun invoke(p0: Any?) {
        when (id) {
            0 -> {
                val fragment = target as BodyAutoAdjustFragment
                val info = p0 as IntensityInfo?
                if (!fragment.isAdded) return

                // Values arriving while the view model is saving are dropped, so the stored
                // parameters stay as they were for the save.
                if (fragment.adjustViewModel.saving) return

                if (info != null) {
                    val viewModel = fragment.adjustViewModel
                    viewModel.adjustmentParams = info
                    // While an update is pending the info is only kept in adjustmentParams and is
                    // not handed to the controller here.
                    if (!viewModel.updatePending) {
                        viewModel.controller.applyIntensityInfo(info)
                    }

                    // The pending flag is cleared only when no matrix animation is running;
                    // otherwise it stays set.
                    if (fragment.adjustViewModel.updatePending && !fragment.matrixAnimating) {
                        fragment.updatePendingState(false)
                    }
                }
            }

            else -> {
                val fragment = target as EffectMenuFragment
                val position = p0 as EffectViewModel.SelectedPosition
                val adapter = fragment.filterAdapter
                if (adapter.selectedPosition != position.itemPosition) {
                    adapter.selectedPosition = position.itemPosition
                }

                // The list is redrawn on every emission, even when the selected position did not
                // change.
                adapter.notifyDataSetChanged()
                fragment.tabAdapter.setSelectedPosition(position.tabPosition)
                val itemPosition = position.itemPosition
                // Both scrolls are posted to the views' message queues, so they run after the
                // current work on the main thread.
                fragment.binding.rvFilter.apply { post { smoothScrollToPosition(itemPosition) } }
                fragment.binding.rvFilterTab.post { fragment.effectTabLayoutManager?.scrollToPosition(position.tabPosition) }
                Logger2.log("EffectMenuFragment", " subscribeUi defaultSelectedPosition $position ")

                if (fragment.isUiReady()) {
                    // getOrNull skips an out-of-range itemPosition. onItemClicked runs only for
                    // user selections, so selections made in code apply the item without the click
                    // path.
                    adapter.items.getOrNull(itemPosition)?.let { item ->
                        fragment.applyItemSelection(item)
                        if (position.isFromUser) {
                            fragment.onItemClicked(item, itemPosition)
                        }
                    }
                }
            }
        }
    }
}
