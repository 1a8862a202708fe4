/*
 * Returns view type 0 when a ColorMenuItem's isNone() is true, else 1; an element of any other
 * type fails the cast.
 */
package app.editor.adapter

import app.collage.ColorMenuItem
import com.chad.library.adapter4.BaseMultiItemAdapter

class AssetItemViewTypeResolver<T : Any> : BaseMultiItemAdapter.OnItemViewTypeListener<T> {
    override fun onItemViewType(position: Int, list: List<T>): Int {
        val item = list[position] as ColorMenuItem
        return when {
            item.isNone() -> 0
            else -> 1
        }
    }
}
