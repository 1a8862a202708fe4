/*
 * Uses each ExpandRatioItem's spanSize directly as its view type, so items with equal span sizes
 * share one view type.
 */
package app.editor.adapter

import com.chad.library.adapter4.BaseMultiItemAdapter.OnItemViewTypeListener
import app.model.ExpandRatioItem

class SpanSizeProvider<T : Any> : OnItemViewTypeListener<T> {

    override fun onItemViewType(position: Int, data: List<T>): Int {
        val item = data[position] as ExpandRatioItem
        return item.spanSize
    }
}
