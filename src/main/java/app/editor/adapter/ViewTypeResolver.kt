package app.editor.adapter

import base.BaseGenericAdapter
import app.collage.SetDataItem

class ViewTypeResolver : BaseGenericAdapter.ItemViewTypeProvider {
    override fun getItemViewType(position: Int, items: MutableList<Any>): Int {
        val item = items[position] as SetDataItem
        // Original items get view type 0 and all others 1. Items must be SetDataItem.
        return if (!item.isOriginal) 1 else 0
    }
}
