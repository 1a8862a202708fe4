/*
 * Shows a list of colour strings as swatches and marks one row as selected. Each item is parsed
 * with Color.parseColor when the row binds and set on the row's colour view. selectedPosition
 * decides which row is marked, and setSelectedPosition moves the mark by rebinding only the old
 * and new rows.
 */
package app.editor.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.alnolix.midaza.databinding.ItemCutoutColorBinding

class ColorPickerAdapter(
    viewType: Int
) : BaseQuickAdapter<Any, RecyclerView.ViewHolder>() {
    /**
     * Holds the inflated row binding; onCreateViewHolder fills it before any bind reads it.
     */
    class ColorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var binding: ItemCutoutColorBinding
    }

    /**
     * Index of the marked row. It starts at row 0, and a negative value leaves every row unmarked,
     * because the bind check requires a value of 0 or more.
     */
    @JvmField
    var selectedPosition = 0

    var itemWidth = 0

    /** The last clicked row (as CutoutOutlineAdapter's); -1 for none. */
    var lastPosition = 0

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = ItemCutoutColorBinding.inflate(
            LayoutInflater.from(context), parent, false
        )
        val holder = ColorViewHolder(binding.root)
        holder.binding = binding
        return holder
    }

    /** Position of the colour string [color] in the items, or -1 when it is not listed. */
    fun indexOfColor(color: String): Int = items.indexOf(color)

    // 设置选中位置的方法
    fun setSelectedPosition(position: Int) {
        // Does nothing unless the index changes. For example, moving from 2 to 5 rebinds row 5 and
        // then row 2, and passing -1 clears the mark and rebinds only the old row.
        if (selectedPosition != position) {
            val oldPosition = selectedPosition
            selectedPosition = position
            if (position >= 0) {
                notifyItemChanged(position)
            }
            notifyItemChanged(oldPosition)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: Any?) {
        val mHolder = holder as ColorViewHolder
        // Items must be colour strings that Color.parseColor accepts, or the bind throws. A null
        // item leaves the row as it was bound before.
        val mItem = item as String?
        mItem?.let {
            mHolder.binding.colorItem?.let { colorItem ->
                colorItem.setColor(Color.parseColor(mItem))
                if (selectedPosition >= 0
                    && position >= 0
                    && selectedPosition == position
                ) {
                    colorItem.isSelected = true
                } else {
                    colorItem.isSelected = false
                }
            }
        }
    }
}
