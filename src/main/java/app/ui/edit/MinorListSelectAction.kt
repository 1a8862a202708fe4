/*
 * Handles each delivery of the minor list for FaceAdjustFragment2: it pads the RecyclerView so a
 * short row of items sits centred, submits the items and picks the selected position, preferring
 * the item whose id matches the first preset code. After selection it may post
 * DeferredCheckRunnable, but only when the last preset code and the selected item's id both equal
 * 3008. The autoActionPosted flag is set before posting, which keeps later deliveries from posting
 * again.
 */
package app.ui.edit

import fd.FaceAdjustFragment2
import com.alnolix.midaza.databinding.FragmentBottomFaceAdjustBinding
import app.collections.ListUtils2
import app.route.ActivityExtras
import app.image.DisplayUtils
import app.collage.LevelResourceItem
import app.spacing.EdgeSpacingDecoration

class MinorListSelectAction(private val fragment: FaceAdjustFragment2) :
    Function2<List<LevelResourceItem>, Int, Unit> {
    override fun invoke(levelResourceItemList: List<LevelResourceItem>, selectIndex: Int) {
        var index = selectIndex
        val adapter = fragment.minorAdapter
        // Nothing is shown while the fragment is detached or its face data view model is busy.
        if (!fragment.isAdded
            || fragment.faceDataViewModel.isBusy
        ) {
            return
        }
        var edgeOffset =
            fragment.resources.getDimension(midaza.bodyeditor.faceapp.R.dimen.dp_11).toInt()
        if (levelResourceItemList.isNotEmpty()) {
            val itemWidth =
                fragment.resources.getDimension(midaza.bodyeditor.faceapp.R.dimen.dp_65)
                    .toInt()
            val itemsWidth = levelResourceItemList.size * itemWidth
            val offsetWidth = DisplayUtils.getScreenWidth(fragment.context) - itemsWidth
            // Items narrower than the screen by more than twice the default edge get half the
            // leftover width on each side; for example, if dp_65 is 195 px, three items on a 1080
            // px screen leave 495 px, so each edge becomes 247 px.
            if (offsetWidth > 2 * edgeOffset) {
                edgeOffset = (offsetWidth / 2f).toInt()
            }
        }
        // The spacing of an earlier delivery is removed first, so the edge offsets do not add up.
        fragment.binding!!.rvMinorList.run {
            while (itemDecorationCount > 0) removeItemDecorationAt(0)
            addItemDecoration(EdgeSpacingDecoration(0, edgeOffset))
        }
        adapter.submitList(levelResourceItemList)
        var levelCodes = fragment.activityPresetCodes
        if (levelCodes != null) {
            // A trailing 3001 code means the preset codes are not applied
            val lastTableCode = ListUtils2.lastOrNull(levelCodes)
            if (lastTableCode != null && ActivityExtras.parseIntOrNull(lastTableCode) == 3001) {
                levelCodes = null
            }
        }
        // Index of the item whose id equals the first preset code parsed as an integer; null when
        // there are no usable codes, the code is not a number or no item matches.
        val firstTableItemApplied: Int? =
            if (levelCodes != null) {
                val firstLevelCode = ListUtils2.firstOrNull(levelCodes)
                val firstLevelId =
                    firstLevelCode?.let { code -> ActivityExtras.parseIntOrNull(code) }
                firstLevelId?.let { id ->
                    val searchResult =
                        levelResourceItemList.indexOfFirst { resourceItem ->
                            resourceItem.id == id
                        }
                    if (searchResult < 0) {
                        null
                    } else {
                        searchResult
                    }
                }
            } else {
                null
            }
        if (firstTableItemApplied != null) index = firstTableItemApplied
        // When no preset matches, selectIndex is used as is and must be a valid position in the
        // list.
        val resourceItem = levelResourceItemList[index]
        if (!fragment.isAdded) {
            return
        }
        // Only a preset-chosen item is scrolled to the centre; the caller's index is selected
        // without scrolling.
        if (firstTableItemApplied != null) {
            val rvMinorList = fragment.binding!!.rvMinorList
            fragment.centerItemInList(
                rvMinorList,
                firstTableItemApplied,
                midaza.bodyeditor.faceapp.R.dimen.dp_65,
            )
        }
        fragment.onItemSelected(resourceItem)
        adapter.setSelectedPosition(index)
        // The auto action is skipped when it is disabled or has already been posted.
        if (fragment.autoActionDisabled || fragment.autoActionPosted) {
            return
        }
        var presetCodes = fragment.activityPresetCodes
        if (presetCodes != null) {
            val lastTabCode = ListUtils2.lastOrNull(presetCodes)
            if (lastTabCode != null && ActivityExtras.parseIntOrNull(lastTabCode) == 3001) {
                presetCodes = null
            }
        }
        val slot =
            presetCodes?.let { codes ->
                ListUtils2.lastOrNull(codes)?.let { code ->
                    ActivityExtras.parseIntOrNull(code)
                }
            }
        // The last preset code must parse to 3008.
        if (slot == null || slot != 3008) {
            return
        }
        val checkIndex = adapter.getSelectedItem()?.id
        // The selected item's id, after any preset override, must also be 3008.
        if (checkIndex != 3008) {
            return
        }
        fragment.autoActionPosted = true
        val handler = fragment.handler
        // Posted with a 550 ms delay on the fragment's handler.
        handler.postDelayed(DeferredCheckRunnable(fragment, 0), 550L)
    }
}
