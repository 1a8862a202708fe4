/*
 * Receives preset-list states from MakeupPresetManagerViewModel and applies them to the fragment's
 * presetsHelper. The Idle, Loading and Error states only log, while Success replaces the shown
 * list, animating the changes through DiffUtil when items are already shown. An empty successful
 * result also schedules ServiceRegisterRunnable on the fragment's handler.
 */
package app.ui

import androidx.recyclerview.widget.DiffUtil
import app.diff.ListDiffCallback
import kotlinx.coroutines.flow.FlowCollector
import logging.Logger2
import app.viewmodel3.MakeupPresetManagerViewModel
import app.viewmodel3.MakeupPresetManagerViewModel.PresetListState as PresetUiState

class PresetStateCollector(private val fragment: MakeupPresetsManageFragment) : FlowCollector<MakeupPresetManagerViewModel.PresetListState> {

    override suspend fun emit(value: PresetUiState) {
        val logTag = fragment.logTag
        when (value) {
            is PresetUiState.IdleState -> {
                Logger2.log(3, logTag, "UI state is Idle.")
                com.google.android.play.core.integrity.ValueHelpers.ignore(-1)
            }
            is PresetUiState.LoadingState -> {
                Logger2.log(3, logTag, "Loading presets...")
                com.google.android.play.core.integrity.ValueHelpers.ignore(-1)
            }
            is PresetUiState.SuccessState -> {
                val presetItems = value.items
                Logger2.log(3, logTag, "Successfully retrieved presets, item count: ${presetItems.size}")
                val helper = fragment.presetsHelper
                val currentItems = helper.items
                // When nothing is shown yet there is nothing to diff against, so the list is
                // submitted directly.
                if (currentItems.isEmpty()) {
                    helper.submitList(presetItems)
                } else {
                    // Move detection is off. The diff is dispatched against the old items before
                    // submitList swaps in the new ones, so the computed changes match the data
                    // they describe.
                    val diffResult = DiffUtil.calculateDiff(ListDiffCallback(currentItems, presetItems), false)
                    diffResult.dispatchUpdatesTo(helper)
                    helper.submitList(presetItems)
                }

                // Every empty Success state posts a new runnable 200 ms later, so repeated empty
                // emissions schedule it more than once.
                if (presetItems.isEmpty()) {
                    fragment.handler.postDelayed(ServiceRegisterRunnable(fragment), 200L)
                }
            }
            is PresetUiState.ErrorState -> {
                // The throwable goes to the logger, and the list keeps whatever it last showed.
                Logger2.error(logTag, "Error retrieving presets", value.throwable)
                com.google.android.play.core.integrity.ValueHelpers.ignore(-1)
            }
        }
    }
}
