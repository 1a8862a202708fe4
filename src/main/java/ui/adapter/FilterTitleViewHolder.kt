/*
 * Inflates item_filter_title and looks up child views by id, caching each found view in a
 * SparseArray so that repeat lookups skip findViewById.
 */
package ui.adapter

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import midaza.bodyeditor.faceapp.R

class FilterTitleViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(
        R.layout.item_filter_title,
        parent,
        false
    )
) {
    val viewCache = SparseArray<View>()

    @Suppress("UNCHECKED_CAST")
    fun <T : View> getView(id: Int): T {
        var v = viewCache[id]
        if (v == null) {
            v = itemView.findViewById<View?>(id)
            if (v != null) {
                viewCache.put(id, v)
            }
        }

        // A missing id throws rather than returning null, and misses aren't cached, so each failed
        // lookup searches the tree again.
        if (v == null) {
            throw IllegalStateException("No view found with id $id")
        }

        return v as T
    }
}
