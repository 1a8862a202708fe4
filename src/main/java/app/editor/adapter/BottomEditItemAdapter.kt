/*
 * Lists the bottom edit items and highlights one row by its index. setSelectedIndex stores the new
 * index and rebinds only the rows that change. onBindViewHolder compares each bound position with
 * selectedIndex to pick the row's colors, reading the dominant and white colors from
 * ColorCacheHolder on every bind. onCreateViewHolder inflates the row binding and stores it on the
 * holder, and the bind step reads it from there.
 */
package app.editor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alnolix.midaza.databinding.ItemEditBottomItemBinding
import app.background.ColorCacheHolder
import app.curve.BottomNavLists.BottomNavItem
import com.chad.library.adapter4.BaseQuickAdapter
import midaza.bodyeditor.faceapp.R

class BottomEditItemAdapter(list: List<BottomNavItem>) : BaseQuickAdapter<BottomNavItem, RecyclerView.ViewHolder>(list) {

    /**
     * Position of the highlighted row. A negative value matches no bound position, so no row is
     * highlighted.
     */
    @JvmField
    var selectedIndex = 0

    /**
     * Passing the current index does nothing. For example, moving from 2 to 5 rebinds rows 5 and
     * 2, and moving from 2 to -1 rebinds only row 2, because negative indexes are never notified.
     */
    fun setSelectedIndex(index: Int) {
        if (selectedIndex != index) {
            val last = selectedIndex
            selectedIndex = index
            if (index >= 0) {
                notifyItemChanged(index)
            }
            if (last >= 0) {
                notifyItemChanged(last)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, data: BottomNavItem?) {
        // The cast holds because onCreateViewHolder only ever creates BottomItemHolder.
        val vh = holder as BottomItemHolder
        data ?: return
        val colorWhite = ColorCacheHolder.getInstance().colorWhite
        val textPrimary = context.getColor(R.color.text_primary)
        with(vh.binding) {
            item.setEnable(true)
            // The selected row shows its title and icon in the dominant color.
            val selectColor = ColorCacheHolder.getInstance().dominantColor
            // Unselected rows pass text_primary and the cached white in place of the dominant
            // color for the two color arguments.
            val selected = position == selectedIndex
            item.setItemContent(
                data.iconRes,
                if (selected) selectColor else textPrimary,
                if (selected) selectColor else colorWhite,
                context.getString(data.nameRes)
            )
            // Every bind passes an empty key list, so no row in this adapter carries new-feature
            // keys.
            item.setNewFeatureKeyList(emptyList())
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemEditBottomItemBinding.inflate(LayoutInflater.from(context), parent, false)
        val holder = BottomItemHolder(binding.root)
        // binding is lateinit, so it has to be set here before the holder is returned and bound.
        holder.binding = binding
        return holder
    }

    class BottomItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var binding: ItemEditBottomItemBinding
    }

}
