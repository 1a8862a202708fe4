/*
 * Collects the HSL view model's uiState while the fragment is at least CREATED and applies each
 * non-empty Success list to the colour adapter. Emissions are dropped while the view model is
 * saving. A state that carries a new item, arriving when the adapter already holds items, selects
 * position 0 and that item; any other state uses the state's own position. Both paths post a
 * runnable to the colour list, select an item and then check the paywall.
 */
package app.ui.edit

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.edit.viewmodel.HslAdjustViewModel.HslUiState
import logging.Logger
import kotlinx.coroutines.flow.FlowCollector

internal class HslDataSubscribeFlow(private val fragment: HslFragment) {

    suspend fun run() {
        fragment.repeatOnLifecycle(Lifecycle.State.CREATED) {
            HslDataCollectBlock(fragment).run()
        }
    }

    private class HslDataCollectBlock(private val fragment: HslFragment) {

        suspend fun run() {
            fragment.hslViewModel.uiState.collect(
                HslUiStateCollector(fragment)
            )
        }

        private class HslUiStateCollector(private val fragment: HslFragment) : FlowCollector<HslUiState> {
            override suspend fun emit(uiState: HslUiState) {
                val viewModel = fragment.hslViewModel
                val colorAdapter = fragment.colorAdapter
                // The saving flag drops the emission entirely, including the paywall check.
                if (viewModel.saving) {
                    return
                }
                if (uiState is HslUiState.Success) {
                    val items = uiState.hslItems
                    val payLoadPosition = uiState.position
                    val payLoadNewItem = uiState.newItem

                    if (items.isEmpty()) {
                        return
                    }
                    // On the first fill, when itemCount is 0, a state with a new item still takes
                    // the position-based path below.
                    if (payLoadNewItem != null && colorAdapter.itemCount > 0) {
                        viewModel.applyCustomHslItems(items)
                        colorAdapter.items = items
                        colorAdapter.selectedPosition = 0
                        colorAdapter.pendingPosition = 0

                        // colorList is nullable; when it is null nothing is posted, but the item
                        // is still selected.
                        fragment.binding.colorList?.post(ColorListRunnable(fragment, 0))
                        fragment.selectHslItem(payLoadNewItem)
                    } else {
                        viewModel.applyCustomHslItems(items)
                        colorAdapter.items = items
                        colorAdapter.selectedPosition = payLoadPosition
                        colorAdapter.pendingPosition = payLoadPosition
                        fragment.binding.colorList?.post(
                            PostedActionRunnable(
                                0,
                                fragment,
                                uiState
                            )
                        )
                        // An out-of-range position selects nothing here, although the adapter has
                        // already been given that position.
                        items.getOrNull(payLoadPosition)?.let { newItem ->
                            // 选中当前调色项
                            fragment.selectHslItem(newItem)
                        }
                    }
                    // Runs after both paths for every non-empty Success state.
                    fragment.showPaywallIfNeeded()
                } else {
                    Logger.log("HslFragment", "HslBusinessUIState is not Success")
                    com.google.android.play.core.integrity.ValueHelpers.ignore(-1)
                }
            }
        }
    }
}
