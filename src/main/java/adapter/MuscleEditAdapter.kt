/*
 * Lists the MuscleEditItem tools using the same cell view and binding as MusclePartAdapter, and
 * tracks one selected position. select redraws only the old and new cells and ignores indices
 * outside the list, so select(-1) clears the highlight.
 */
package adapter

import android.content.Context
import android.view.ViewGroup
import data.MuscleEditItem
import com.chad.library.adapter4.BaseQuickAdapter

/** The AI muscle level-2 tools (eraser, brush); one is selected at a time. */
class MuscleEditAdapter(list: List<MuscleEditItem>) : BaseQuickAdapter<MuscleEditItem, MusclePartAdapter.Holder>(list) {
    var selectedPosition = -1
        private set

    fun select(position: Int) {
        val old = selectedPosition
        selectedPosition = position
        if (old in items.indices) notifyItemChanged(old)
        if (position in items.indices) notifyItemChanged(position)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int) =
        MusclePartAdapter.Holder(MusclePartAdapter.menuItemView(context))

    /**
     * A null item leaves the holder as it was last bound; only the row at selectedPosition is
     * drawn opaque.
     */
    override fun onBindViewHolder(holder: MusclePartAdapter.Holder, position: Int, item: MuscleEditItem?) {
        item ?: return
        MusclePartAdapter.bindMenuItem(holder.text, item.nameRes, item.iconRes, position == selectedPosition)
    }
}
