/*
 * Gives view type 0 to SetDataItem entries whose isOriginal is true and 1 to all others. Every
 * item must be a SetDataItem.
 */
package app.editor.adapter

import com.chad.library.adapter4.BaseMultiItemAdapter
import app.collage.SetDataItem

class ViewTypeResolver<T : Any> : BaseMultiItemAdapter.OnItemViewTypeListener<T> {
    override fun onItemViewType(position: Int, items: List<T>): Int {
        val item = items[position] as SetDataItem
        return if (!item.isOriginal) 1 else 0
    }
}
