/*
 * Handles taps on the eyelash material list. A new selection updates the adapter highlight,
 * scrolls to the item, and records the material for the current face under the eyelash adjustment
 * type in the fragment's cache. Only then is the item published to the view model.
 */
package app.coordinator

import android.view.View
import com.chad.library.adapter4.BaseQuickAdapter
import app.editor.adapter.EyelashAdapter
import logging.Logger2
import app.adjust.AdjustType
import com.alnolix.midaza.data.itembean.eye.EyeMaterialItem

class EyelashesItemClickListener (
     private val eyelashesEditor: EyelashAdapter,
     private val fragment: EyelashesFragment
) : BaseQuickAdapter.OnItemClickListener<Any> {

    override fun onClick(adapter: BaseQuickAdapter<Any, *>, v: View, position: Int) {
        (adapter.items.getOrNull(position) as EyeMaterialItem?)?.let { item ->
            if (eyelashesEditor.selectedPosition == position) return@let
            eyelashesEditor.setSelectedPosition(position)
            fragment.binding!!.materialsList?.smoothScrollToPosition(position)
            fragment.faceFeatureCache.putTypeStrings(
                fragment.effectReset.faceId,
                item.materialRes,
                AdjustType.EYELASHES
            )
            Logger2.log(
                "CoordinatorEyelashesFragment",
                "onItemClick position = $position materialRes ${item.materialRes}"
            )
            fragment.viewModel.events.selectedEye.value = item
        }
    }
}
