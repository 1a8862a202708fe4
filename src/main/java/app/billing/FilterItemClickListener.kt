/*
 * Handles the delete button on a SpacerItem row: with a filter view present, it removes the item
 * from the cloud sticker layer manager and refreshes the session manager's preview; position -1 is
 * ignored.
 */
package app.billing

import android.view.View
import com.chad.library.adapter4.BaseQuickAdapter
import app.model2.SpacerItem
import app.editor4.CloudStickerController

class FilterItemClickListener(private val presenter: FilterPanel) :
        BaseQuickAdapter.OnItemChildClickListener<SpacerItem> {

    override fun onItemClick(adapter: BaseQuickAdapter<SpacerItem, *>, view: View, position: Int) {
        if (position == -1) return
        val model = adapter.items.getOrNull(position)
        presenter.filterView?.let {
            val item = model as SpacerItem
            it.sessionManager.run {
                CloudStickerController.getLayerItemManager2().removeItem(item, true)
                refreshPreview()
            }
        }
    }
}
