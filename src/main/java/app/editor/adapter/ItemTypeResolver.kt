/*
 * Picks a view type for each row: 0 when the MarkResourceData at that position is original, 1
 * otherwise; other item types make the cast throw.
 */
package app.editor.adapter

import com.chad.library.adapter4.BaseMultiItemAdapter
import app.collage.MarkResourceData

class ItemTypeResolver<T : Any> : BaseMultiItemAdapter.OnItemViewTypeListener<T> {
    override fun onItemViewType(position: Int, list: List<T>): Int {
        val data = list[position] as MarkResourceData
        if (data.isOriginal) {
            return 0
        }
        return 1
    }
}
