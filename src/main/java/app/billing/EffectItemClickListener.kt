/*
 * Handles the delete button on a sticker row by removing that item from the layer manager and
 * refreshing the host's effect view.
 */
package app.billing

import android.view.View
import com.chad.library.adapter4.BaseQuickAdapter
import app.model2.StickerItem

internal class EffectItemClickListener(
    private val presenter: EffectPanelPresenter,
) : BaseQuickAdapter.OnItemChildClickListener<StickerItem> {

    override fun onItemClick(
        adapter: BaseQuickAdapter<StickerItem, *>, view: View, position: Int
    ) {
        if (position == -1) return
        val model = adapter.items.getOrNull(position)
        // Nothing is removed while the presenter has no host.
        presenter.host?.let {
            val item = model as StickerItem
            val manager3 = it.effectManager
            app.editor4.ImageLayerController.layerItemManager4.removeItem(item, true)
            manager3.refreshView()
        }
    }
}
