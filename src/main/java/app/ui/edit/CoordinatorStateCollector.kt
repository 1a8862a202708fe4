/*
 * Two collectors handle switch-state emissions the same way. Null values are skipped. For a
 * non-null value, the id and selected flag go to the fragment's view model, the menu adapter
 * refreshes, and the adapter's selected item, if any, is applied through the fragment's companion
 * helper. The top-level function serves AIEnhanceFragment and the class serves
 * AiEnhanceEditFragment.
 */
package app.ui.edit

import app.makeup.state.SwitchButtonControlInfo
import kotlinx.coroutines.flow.FlowCollector

suspend fun collectCoordinatorState(fragment: AIEnhanceFragment) {
    fragment.getEnhanceViewModel().stateFlow.collect {
        // return@collect drops only this value; collection goes on with the next emission.
        it ?: return@collect
        fragment.getEnhanceViewModel().updateSwitchState(it.id, it.selected)

        fragment.adapter?.refreshIndicators()
        fragment.adapter?.getSelectedItem()?.let { item ->
            AIEnhanceFragment.updateAfterSelection(fragment, item)
        }
    }
}

internal class CoordinatorStateCollector(
    private val owner: AiEnhanceEditFragment,
) : FlowCollector<SwitchButtonControlInfo?> {
    override suspend fun emit(value: SwitchButtonControlInfo?) {
        val info = value ?: return
        owner.aiEditViewModel.updateSwitchState(info.id, info.selected)
        val adapter = owner.menuAdapter
        adapter?.refreshSelection()
        owner.menuAdapter?.let { menuAdapter ->
            val selected = menuAdapter.getSelectedItem()
            if (selected != null) {
                AiEnhanceEditFragment.selectMenuItem(owner, selected)
            }
        }
    }
}
