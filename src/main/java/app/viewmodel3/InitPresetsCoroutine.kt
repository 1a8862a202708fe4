/*
 * Forwards every preset list that the repository's makeupPresetInfo flow emits to the view model's
 * presetListState as a SuccessState. The work happens in onEach, so the terminal collector
 * discards values. run suspends until that flow completes or its scope is cancelled.
 */
package app.viewmodel3

import app.viewmodel3.MakeupPresetManagerViewModel.PresetListState
import com.alnolix.midaza.ui.edit_bottom.data.preset.MakeupPresetEntity
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.onEach

internal class InitPresetsCoroutine(val outerViewModel: MakeupPresetManagerViewModel) {
    suspend fun run() {
        val presetsFlow = outerViewModel.presetRepository.makeupPresetInfo
        val collector = CollectPresetsCoroutine(outerViewModel)
        val emptyCollector = object : FlowCollector<List<MakeupPresetEntity>> {
            override suspend fun emit(value: List<MakeupPresetEntity>) {}
        }
        // 每次收到预置列表时发布成功状态
        presetsFlow.onEach { presets -> collector.run(presets) }.collect(emptyCollector)
    }

    private class CollectPresetsCoroutine(val outerViewModel: MakeupPresetManagerViewModel) {
        suspend fun run(presets: List<MakeupPresetEntity>) {
            outerViewModel.presetListState.emit(PresetListState.SuccessState(presets))
        }
    }
}
