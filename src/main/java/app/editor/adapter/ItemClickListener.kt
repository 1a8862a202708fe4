/*
 * Handles a click on a layer row. When LayerAdapter allows clicks, it asks LayerManager to select
 * the row's item, records a history entry with the item's icon if selection succeeds, and then
 * redraws the row.
 */
package app.editor.adapter

import android.view.View
import app.editor2.LayerManager
import app.editor3.LayerItemUtil
import app.history.CommandHistoryManager
import graphics.item.BaseItem

class ItemClickListener(
    @JvmField val adapter: LayerAdapter,
    @JvmField val item: BaseItem,
    @JvmField val holder: LayerAdapter.LayerViewHolder
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (LayerAdapter.isClickAllowed()) {
            // runCatching swallows any exception thrown inside, and its result is ignored.
            runCatching {
                // Nothing happens when adapter.ownerList is null.
                adapter.ownerList?.let {
                    val position = holder.bindingAdapterPosition
                    val owner = it.owner
                    if (LayerManager.selectItem(owner.layerStore.context, item, false, false, 14)) {
                        CommandHistoryManager.HOLDER.instance
                            .addOperation(LayerItemUtil.getItemIconRes(item))
                    }
                    owner.layerAdapter.notifyItemChanged(position)
                }
            }
        }
    }
}
