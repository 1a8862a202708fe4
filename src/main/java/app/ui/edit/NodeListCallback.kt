/*
 * Fills the muscle menu when the body-adjust node list arrives and picks the node to open. A
 * sub-route pending on a parent BodyEditFragment can override the given category. After the menu
 * is laid out, the callback shows the expand coordinator page, forces the edit button state and
 * selects the chosen node in the view model.
 */
package app.ui.edit

import muscle.AIMuscleFragment
import app.coordinator.CoordinatorExpandFragment2
import app.makeup.state.EditButtonState
import app.screen.ScreenUtils
import app.viewmodel3.CoordinatorViewModel2
import com.alnolix.midaza.ui.edit_bottom.enitiy.BottomItemNodeBodyAdjust

class NodeListCallback(val fragment: AIMuscleFragment) : Function2<List<*>?, Int, Unit> {
    override fun invoke(p1: List<*>?, categoryId: Int) {
        @Suppress("UNCHECKED_CAST")
        val nodes = p1 as List<BottomItemNodeBodyAdjust>
        val host = fragment
        // Sub item requested by the parent page for node 6003, if any.
        val initialItemId: Int?
        val parentFragment = host.parentFragment
        if (parentFragment is BodyEditFragment) {
            var pending = parentFragment.pendingSubRoute
            // Only a pending route for page node 6003 is honoured, and any other one is treated as
            // absent.
            if (pending == null || pending.pageNodeId != 6003) {
                pending = null
            }
            val item = pending
            initialItemId = if (item != null) item.subItemId else null
        } else {
            initialItemId = null
        }

        // The index of the first node whose minWidth equals the requested sub item id, with takeIf
        // mapping the -1 for no match to null. For example, id 12 and minWidth values [10, 12, 14]
        // give index 1, which replaces categoryId and scrolls the menu to it.
        val targetIndex = nodes.indexOfFirst {
            val id = it.minWidth
            initialItemId != null && id == initialItemId
        }.takeIf { it >= 0 }
        val finalCategoryId = targetIndex ?: categoryId

        host.updateMenuLayout(ScreenUtils.getScreenWidth(host.context), finalCategoryId, nodes)
        if (targetIndex != null && targetIndex >= 0) {
            host.scrollMenuToPosition(targetIndex)
        }
        CoordinatorViewModel2.launchShowCoordinatePage(
            host.coordinatorViewModelLazy.value as CoordinatorViewModel2,
            CoordinatorExpandFragment2::class.java
        )
        val stateFlow = host.aiMuscleViewModel.editUiState.buttonState
        var oldState: EditButtonState
        var newState: EditButtonState
        // A compare-and-set loop that writes EditButtonState(false, true) no matter what the old
        // value was. It retries only if another writer changed the flow between the read and the
        // set.
        do {
            oldState = stateFlow.value
            newState = EditButtonState(false, true)
        } while (!stateFlow.compareAndSet(oldState, newState))
        // nodes is indexed with the final id, so the given categoryId is also used as a list
        // position here.
        host.aiMuscleViewModel.selectNode(finalCategoryId, nodes[finalCategoryId], 200L)
    }
}
