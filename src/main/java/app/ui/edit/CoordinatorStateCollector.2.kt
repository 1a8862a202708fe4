package app.ui.edit

import app.makeup.state.SwitchButtonControlInfo
import kotlinx.coroutines.flow.FlowCollector

internal class CoordinatorStateCollector(
    private val owner: AIEditEnhanceFragment,
) : FlowCollector<SwitchButtonControlInfo?> {
    override suspend fun emit(value: SwitchButtonControlInfo?) {
        val info = value ?: return
        // The view model is updated before the adapter refresh, so the selection read next
        // reflects the new switch state. Null values and an empty selection are skipped.
        owner.aiEditViewModel.updateSwitchState(info.id, info.selected)
        val adapter = owner.menuAdapter
        adapter?.refreshSelection()
        owner.menuAdapter?.let { menuAdapter ->
            val selected = menuAdapter.getSelectedItem()
            if (selected != null) {
                AIEditEnhanceFragment.selectMenuItem(owner, selected)
            }
        }
    }
}
