/*
 * Gives view type 0 to EyeResourceData items marked original and 1 to all others; elements of
 * another type fail the cast.
 */
package app.editor.adapter

import app.collage.EyeResourceData
import com.chad.library.adapter4.BaseMultiItemAdapter

class ItemViewTypeResolver<T : Any> : BaseMultiItemAdapter.OnItemViewTypeListener<T> {
    override fun onItemViewType(position: Int, list: List<T>): Int {
        val item = list[position] as EyeResourceData
        return when {
            !item.isOriginal -> 1
            else -> 0
        }
    }

    companion object {
        @JvmStatic
        fun joinKey(position: Int, separator: String): String =
            position.toString() + separator
    }
}
