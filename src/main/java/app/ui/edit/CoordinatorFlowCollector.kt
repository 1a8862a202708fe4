/*
 * Applies each non-null seekbar update to the AI edit view model as an intensity change. Updates
 * that come from the user and are added to history also refresh the menu indicators. They then
 * pass the selected menu item, if any, to onUnlockStateChanged.
 */
package app.ui.edit

import app.makeup.state.SeekbarControlInfo
import kotlinx.coroutines.flow.FlowCollector

class CoordinatorFlowCollector(private val fragment: AiEnhanceEditFragment) : FlowCollector<SeekbarControlInfo?> {
    override suspend fun emit(value: SeekbarControlInfo?) {
        val info = value ?: return
        val f = fragment
        val fromUser = info.fromUser
        val addToHistory = info.addToHistory
        f.aiEditViewModel.applyIntensity(info.id, info.intensity, addToHistory, fromUser)
        if (fromUser && addToHistory) {
            f.menuAdapter?.refreshIndicators()
            val menuAdapter = f.menuAdapter ?: return
            val item = menuAdapter.getSelectedItem() ?: return
            f.onUnlockStateChanged(item)
        }
    }
}
