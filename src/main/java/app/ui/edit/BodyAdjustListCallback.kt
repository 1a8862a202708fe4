/*
 * Handles a loaded body-adjust menu list. It picks the position to select, preferring the parent's
 * pending selection for menu 6001. It then builds the list, selects the item and shows the
 * body-adjust coordinator page.
 */
package app.ui.edit

import app.coordinator.CoordinatorBodyAdjustFragment
import app.display.DisplayHelper
import app.viewmodel3.CoordinatorViewModel
import app.viewmodel3.ToolbarViewModel
import com.alnolix.midaza.ui.edit_bottom.enitiy.BottomItemNodeBodyAdjust

class BodyAdjustListCallback(private val host: BodyAdjustListFragment) : (Any?, Any?) -> Unit {

    override fun invoke(o: Any?, o1: Any?) {
        val list = o as List<BottomItemNodeBodyAdjust>
        var position = o1 as Int
        val fragment = host
        val parent = fragment.parentFragment as? BodyAdjustFragment
        // item to restore, only when the pending selection belongs to menu 6001
        val restoreId: Int? = parent?.pendingMenuSelection?.takeIf { it.menuId == 6001 }?.itemId
        // With ids [10, 20, 30] and restoreId 20, index is 1 and replaces the incoming position.
        // When restoreId is null the predicate is never true, so index is -1 and the given
        // position is kept.
        val index = list.indexOfFirst { restoreId != null && it.id == restoreId }
        if (index >= 0) {
            position = index
        }
        fragment.setupMenuList(DisplayHelper.resolve(fragment.context), position, list)
        if (index >= 0) {
            fragment.scrollToItem(index)
        }
        fragment.menuViewModel.selectItem(position, list[position], 200L)
        CoordinatorViewModel.showCoordinatePage(fragment.coordinatorViewModel.value, CoordinatorBodyAdjustFragment::class.java)
        fragment.toolbarViewModel.state.value = ToolbarViewModel.State(true, false)
    }
}
