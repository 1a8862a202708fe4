/*
 * Fills the face adjust sub list with a new item list and decides which row to open and whether to
 * highlight it. A two-entry preset code array from the activity can point at a specific sub tool;
 * otherwise the passed index is used. Before the list is ready, the chosen row is pushed into the
 * preset and face data view models; once it is ready, the row goes through the fragment's
 * selection handler. A restore task is then posted to the list.
 */
package app.ui.edit

import fd.FaceAdjustFragment2
import app.collage.FaceMenuItem
import app.route.ActivityExtras
import com.alnolix.midaza.databinding.FragmentBottomFaceAdjustBinding
import midaza.bodyeditor.faceapp.R

class FaceAdjustSubListSelector(private val fragment: FaceAdjustFragment2) : Function2<List<FaceMenuItem>, Int, Unit> {
    override fun invoke(items: List<FaceMenuItem>, selected: Int): Unit {
        val _items: List<FaceMenuItem> = items
        var _selected: Int = selected
        val isAttached = fragment.isAdded
        val model = fragment.pageInfoRepository
        val subAdapter = fragment.subAdapter
        // Nothing happens when the fragment is detached or the face data is being saved.
        if (!isAttached || fragment.faceDataViewModel.saving) return Unit
        subAdapter.items = _items
        var matchedPosition: Int = -1
        var shouldSelect = true
        val activityParams = fragment.activityPresetCodes
        if (activityParams != null && activityParams.size == 2) {
            val subToolId = ActivityExtras.parseIntOrNull(activityParams[0])?.let { ActivityExtras.getItemId(it, activityParams[1]) }
            val position = _items.indexOfFirst { it.id == subToolId }
            if (position >= 0) {
                fragment.centerItemInList(fragment.binding.rvSubList, position, R.dimen.dp_64)
            }
            // Example: if the codes resolve to an id found at index 4, row 4 is centered and
            // selected; if that id is 3904, row 4 is used only when a sub item is pending and the
            // row is selectable.
            val shouldSkipDefaultSelection = subToolId == 3904
            if (position < 0 || shouldSkipDefaultSelection && (!fragment.hasPendingSubItem || !subAdapter.isSelectable(position))) {
                // Fall back to the given position without marking it selected.
                shouldSelect = false
                matchedPosition = _selected
            } else {
                shouldSelect = true
                matchedPosition = position
            }
        } else {
            shouldSelect = true
            matchedPosition = _selected
        }
        val selectedItem = fragment.minorAdapter.getSelectedItem()
        // When the current selection has a minWidth of 3009 and the face is a side face, a 3904
        // item at the passed index is replaced by row 0.
        if (selectedItem != null && selectedItem.minWidth == 3009 && model.isSideFace(model.nowFaceID())) {
            if (_items.getOrNull(_selected)?.id == 3904) matchedPosition = 0
        }
        // This range check also rejects the starting value of -1, so in that case no row is opened
        // or highlighted.
        if (matchedPosition >= 0 && matchedPosition < _items.size) {
            subAdapter.setSelectedPosition(if (shouldSelect) matchedPosition else -1)
            val item = _items[matchedPosition]
            if (fragment.isSubListReady) {
                fragment.onItemSelected(item)
            } else {
                fragment.presetViewModel.selectItem(item)
                fragment.faceDataViewModel.updateDefaultItemNode(matchedPosition, item, 550L)
            }
            fragment.binding.rvSubList.post(FaceAdjustRestoreTask(fragment))
        }
        // This runs whether or not a row was chosen above.
        fragment.restoreSubItemSelection()
        return Unit
    }
}
