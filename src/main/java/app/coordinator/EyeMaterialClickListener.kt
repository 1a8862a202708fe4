/*
 * Handles taps in the eye material list. A tap on a new row selects it, scrolls to it, stores its
 * material under the current effect id as EYEBROW type and publishes it as the selected eye.
 */
package app.coordinator

import android.view.View
import com.chad.library.adapter4.BaseQuickAdapter
import app.adjust.AdjustType
import app.editor.adapter.EyeMaterialAdapter
import com.alnolix.midaza.data.itembean.eye.EyeMaterialItem

class EyeMaterialClickListener(private val materialAdapter: EyeMaterialAdapter, private val fragment: CoordinatorEyeFragment4) :
    BaseQuickAdapter.OnItemClickListener<Any> {
    override fun onClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
        // A position outside the items returns silently, and re-tapping the selected row does
        // nothing.
        val item = adapter.items.getOrNull(position) as EyeMaterialItem? ?: return
        if (materialAdapter.selectedPosition != position) {
            materialAdapter.selectedPosition = (position)
            fragment.binding.materialsList?.smoothScrollToPosition(position)
            val suffix = fragment.preferences.effectId
            fragment.materialStore.putTypeStrings(suffix, item.materialRes, AdjustType.EYEBROW)
            fragment.viewModel.eventBus.selectedEye.value = item
        }
    }
}
