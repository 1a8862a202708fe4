/*
 * Handles taps on the lipstick list. It ignores null items and repeat taps on the current
 * selection. Otherwise it moves the selection, scrolls to it and stores the item id under the
 * current effect id. It publishes the item to the view model only once a progress value exists.
 */
package app.coordinator

import android.view.View
import com.chad.library.adapter4.BaseQuickAdapter
import app.editor.adapter.LipstickMaterialAdapter
import com.alnolix.midaza.data.itembean.lipstick.LipstickMaterialItem

class LipstickItemClickListener(
    private val adapter: LipstickMaterialAdapter,
    private val fragment: LipstickFragment
) : BaseQuickAdapter.OnItemClickListener<Any> {
    override fun onClick(clickedAdapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
        val item = clickedAdapter.getItem(position) as LipstickMaterialItem? ?: return

        if (adapter.selectedPosition == position) return

        adapter.updateSelectedPosition(position)

        fragment.binding.materialsList.smoothScrollToPosition(position)

        val effectId = fragment.effectReset.effectId
        fragment.adjustValueStore.setStringValue(effectId, item.id)

        if (fragment.viewModel.progress.value != null) {
            fragment.viewModel.selectedItem.value = item
        }
    }
}
