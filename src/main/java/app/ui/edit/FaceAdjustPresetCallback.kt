/*
 * Applies a new preset-list state to the face-adjust screen. It may first reset the minor list to
 * its first item, then loads the items and selection into the preset adapter, showing an
 * empty-state view when there are none, and posts a scroll for after layout. When nothing marks
 * presets as already available, it asks the face data view model to set a default face-shape item
 * after 500 ms.
 */
package app.ui.edit

import app.coordinator.FaceAdjustFragment
import android.widget.FrameLayout
import android.widget.TextView
import app.collage.FaceMenuItem
import app.collage.LevelResourceItem
import app.edit.viewmodel.FaceAdjustViewModel
import app.imageutil.SegmentUtils
import app.ui.adapter.FaceParentAdapter
import app.ui.adapter.FacePresetAdapter
import com.alnolix.midaza.utils.normal.TextStyleUtils
import midaza.bodyeditor.faceapp.R

class FaceAdjustPresetCallback(private val fragment: FaceAdjustFragment) : (FaceAdjustViewModel.PresetListState) -> Unit {
    override fun invoke(state: FaceAdjustViewModel.PresetListState) {
        val parentAdapter: FaceParentAdapter = fragment.minorAdapter
        val selectedItemNode = parentAdapter.selectedItem
        // The reset runs only when an item is selected, its minWidth differs from 3008, and
        // scrollPosition is 1. The first item is reselected only when position 0 is not already
        // selected, so onItemSelected does not fire again for the same item.
        if (selectedItemNode != null && selectedItemNode.minWidth != 3008 && fragment.scrollPosition == 1) {
            val findFaceItemNode = parentAdapter.items.getOrNull(0) as LevelResourceItem?
            if (findFaceItemNode != null && parentAdapter.selectedPosition != 0) {
                parentAdapter.updateSelectedPosition(0)
                fragment.onItemSelected(findFaceItemNode)
            }
            fragment.binding.rvMinorList.smoothScrollToPosition(0)
        }
        // 更新预设资源列表
        val presetAdapter: FacePresetAdapter = fragment.presetAdapter
        val presetItems = state.items
        presetAdapter.selectedPosition = state.position
        presetAdapter.items = presetItems

        // A null list and an empty list are handled the same way. Old items are cleared and the
        // no-presets layout is inflated with a throwaway parent.
        if (presetItems == null || presetItems.isEmpty()) {
            presetAdapter.clearItems()
            val inflate = fragment.layoutInflater.inflate(R.layout.layout_no_presets, FrameLayout(fragment.appContext), false)
            val tvNoPresetsDesc = inflate.findViewById<TextView>(R.id.tv_no_presets_desc)
            TextStyleUtils.applyBoldStyle(tvNoPresetsDesc!!)
            presetAdapter.setEmptyView(inflate)
        }
        // Posting defers the scroll until the list has laid out the new items.
        fragment.binding.rvPresetList.post(PresetScrollRunnable(state, fragment))
        // Any one of these three conditions skips the default item.
        if (fragment.isPresetLoaded
                || SegmentUtils.defaultSegmentCount != 0
                || fragment.getActivityPresetCodes() != null) {
            return
        }
        val findFaceItemNode = FaceMenuItem(3101, R.string.bottom_item_node_face_shape_slim, R.drawable.icon_face_shape_slim, 192, false)
        fragment.faceDataViewModel.updateDefaultItemNode(0, findFaceItemNode, 500L)
    }
}
