/*
 * Multi-type adapter for the editor's bottom navigation. It registers type 1 with
 * BottomNavigationBinder, which receives this adapter. It keeps one selected position and a
 * visibility flag, and hiding the navigation clears the selection.
 */
package app.editor.adapter

import androidx.recyclerview.widget.RecyclerView
import app.background.ColorCacheHolder
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.ItemEditBottomNavigationBinding
import app.collage.NavigationNode
import midaza.bodyeditor.faceapp.R
import com.chad.library.adapter4.BaseMultiItemAdapter

class EditBottomNavAdapter : BaseMultiItemAdapter<NavigationNode>() {

    val textPrimaryColor = AppApplication.mContext.getColor(R.color.text_primary)
    val themeColor = ColorCacheHolder.getInstance().colorWhite
    var visible = true
    /**
     * Assigning this field directly skips the row refresh. setSelectedPosition keeps the rows in
     * step.
     */
    @JvmField var selectedPosition: Int = RecyclerView.NO_POSITION

    init {
        addItemType(1, BottomNavigationBinder(this))
        // The view type is the node's viewType ordinal plus one, so ordinal 0 maps to type 1.
        onItemViewType { position, list -> list[position].viewType.ordinal + 1 }
    }

    /**
     * Refreshes the new row and then the old one. For example, moving from 2 to 5 redraws 5, then
     * 2. A negative new position skips its own refresh.
     */
    fun setSelectedPosition(position: Int) {
        if (selectedPosition != position) {
            val old = selectedPosition
            selectedPosition = position
            if (position >= 0)
                notifyItemChanged(position)
            notifyItemChanged(old)
        }
    }

    fun setNavigationVisible(visible: Boolean) {
        this.visible = visible
        if (!visible) {
            setSelectedPosition(-1)
        }
    }

    class BottomNavViewHolder(val binding: ItemEditBottomNavigationBinding) : RecyclerView.ViewHolder(binding.root)
}
