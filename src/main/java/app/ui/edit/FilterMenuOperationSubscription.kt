/*
 * Collects the edit session's SeekbarControlInfo flow and applies each emitted intensity to the
 * filter on screen. subscribe suspends in collect and hands every value to FilterStateCollector.
 * The collector drops values while the fragment is detached or inactive, or while no filter node
 * is selected. For user changes it writes the processed intensity into the current mask item's
 * LookupProperty and refreshes the preview. When history is also requested, it saves the selected
 * item and records an undo step, but only if the intensity differs from the node's stored one.
 */
package app.ui.edit

import app.editor4.CloudStickerController
import app.makeup.state.SeekbarControlInfo
import app.history.CommandHistoryManager
import app.util2.AppLogger
import debug.DebugLogger
import lookup.property.LookupProperty
import app.events.model.MessageBuilder
import app.ui.view.DimensionUtils
import app.collage.BottomItemNodeFilter
import app.edit.viewmodel.FilterViewModel
import com.google.android.play.core.integrity.EditStepTypes
import kotlinx.coroutines.flow.FlowCollector

class FilterMenuOperationSubscription(private val fragment: FilterMenuFragment) {

    suspend fun subscribe() {
        (fragment.editSession.stateFlow as kotlinx.coroutines.flow.Flow<SeekbarControlInfo?>).collect(FilterStateCollector(fragment))
    }

    class FilterStateCollector(private val fragment: FilterMenuFragment) : FlowCollector<SeekbarControlInfo?> {

        override suspend fun emit(value: SeekbarControlInfo?) {
            // Values that arrive while the fragment is detached or inactive are dropped, not
            // queued.
            if (!fragment.isAdded || !fragment.isFragmentActive()) return

            value?.let { data ->
                val viewModel = fragment.filterViewModel
                val intensity = data.intensity

                val addToHistory = data.addToHistory
                DebugLogger.log(
                    data.fromUser,
                    "FilterViewModel",
                    MessageBuilder.buildMessage("setIntensity: progress ", intensity, " addToHistory ", addToHistory, " fromUser ")
                )
                // This return leaves only the let block, which ends emit, so the debug message is
                // logged even when no node is selected.
                if (viewModel.currentItemNode == null) return@let

                if (data.fromUser) {

                    FilterViewModel.consumeSelectedItem(viewModel, 3)
                    val controller = viewModel.sessionManager
                    // The raw intensity is passed with bounds 0f and 100f. The result is what gets
                    // logged and applied, while the history check below compares the raw value.
                    val clampedIntensity = DimensionUtils.normalizeFraction(intensity, 0f, 100f)
                    AppLogger.log(
                        "FilterController",
                        "setIntensity intensity $clampedIntensity addToHistory$addToHistory fromUser ${data.fromUser}"
                    )
                    val filterItem = CloudStickerController.getCurrentMaskItem()
                    if (filterItem != null) {
                        val filter = filterItem.effect
                        // Only a LookupProperty takes the value; any other effect is left
                        // as is.
                        if (filter != null && filter is LookupProperty) {
                            filter.lookupProgress = clampedIntensity
                        }
                    }
                    if (data.fromUser) {
                        controller.refreshPreview()
                    }
                }
                // History is recorded only for user changes flagged addToHistory. The current node
                // must be a BottomItemNodeFilter, or the cast throws.
                if (data.fromUser && addToHistory) {
                    val selectNode = viewModel.currentItemNode as BottomItemNodeFilter
                    val intensityFile = viewModel.getFilterIntensity(selectNode)
                    // An intensity equal to the stored one saves nothing and adds no undo step.
                    if (intensityFile != intensity) {
                        val selectedItem = viewModel.filterListController?.adapter?.getSelectedItem()

                        // An item for which hasNoStartTime is true is not saved to the cache, but
                        // the history step is still added.
                        if (selectedItem != null && !selectedItem.hasNoStartTime()) {
                            viewModel.filterCache.save(selectedItem)
                        }
                        CommandHistoryManager.HOLDER.instance.addOperation(EditStepTypes.t)
                    }
                }
            }
        }
    }
}
