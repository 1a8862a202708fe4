/*
 * Takes a menu item list, puts it in the fragment's adapter, and chooses which item to select,
 * centre and report as the default node. A pending navigation with id 6002 on a parent
 * BodyEditFragment names an item through childId, which is matched against each item's minWidth.
 * Without such a match, the index from computeUnreliableItems is used instead.
 */
package app.ui.edit

import androidx.recyclerview.widget.RecyclerView
import com.alnolix.midaza.databinding.FragmentBottomBodyAutoAdjustBinding
import app.collage.ToggleGroupMenuItem
import app.spacing.EdgeSpacingDecoration

class BodyAdjustListUpdater(val fragment: BodyAutoAdjustFragment) :
    (List<*>?, Int) -> Unit {
    override fun invoke(p1: List<*>?, p2: Int) {
        val rvItemList: RecyclerView =
            fragment.binding!!.rvItemList
        rvItemList.context
        rvItemList.addItemDecoration(EdgeSpacingDecoration(0, 0))
        // Unchecked cast: a null list throws here, before any adapter update.
        val items = p1 as List<ToggleGroupMenuItem>
        fragment.itemAdapter.items = items
        fragment.unreliableCache.currentId = fragment.adjustViewModel.frameCounter
        val unreliableItems = fragment.computeUnreliableItems(
            fragment.adjustViewModel.frameCounter,
            fragment.faceTrackResult,
            items,
            fragment.adjustViewModel.rangeConfig
        )
        val parentFragment = fragment.parentFragment
        val bodyEditFragment =
            if (parentFragment is BodyEditFragment) parentFragment else null
        val navigationNodeId = bodyEditFragment?.pendingNavigation
            ?.takeIf { it.id == 6002 }
            ?.childId
        // Index is null when there is no pending 6002 navigation or when no item's minWidth equals
        // its childId.
        val index = items.indexOfFirst { item ->
            navigationNodeId != null && item.minWidth == navigationNodeId
        }.takeIf { it >= 0 }
        // A matched item with isSelectedTwo set is still centred but not selected, leaving selectedIndex
        // at -1.
        val activePosition = index?.takeIf { !items[it].isSelectedTwo }
        fragment.selectedIndex = activePosition ?: -1
        if (index != null && index >= 0) {
            fragment.scrollToItemCenter(index)
        }
        // Example: with no match, selectedIndex is -1, so the computed index is used; if that lies
        // outside items, the else branch reports -1 with the first item, which needs a non-empty
        // list.
        val activeIndex = fragment.selectedIndex.takeIf { it >= 0 } ?: unreliableItems
        if (activeIndex in items.indices) {
            fragment.adjustViewModel.updateDefaultItemNode(
                activeIndex,
                items[activeIndex],
                200L
            )
        } else {
            fragment.adjustViewModel.updateDefaultItemNode(-1, items[0], 200L)
        }
    }
}
