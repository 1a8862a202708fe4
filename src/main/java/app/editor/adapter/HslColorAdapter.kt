/*
 * Lists HSL color swatches and highlights one of them. selectedPosition alone decides the
 * highlight: onBindViewHolder compares it with each row's position. setSelectedPosition changes it
 * and rebinds just the new row and the previous one.
 */
package app.editor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alnolix.midaza.databinding.ItemHslBinding
import app.hsl.model.HslItem
import com.chad.library.adapter4.BaseQuickAdapter
class HslColorAdapter(items: List<HslItem>) : BaseQuickAdapter<HslItem, RecyclerView.ViewHolder>(items) {

    @JvmField
    var selectedPosition: Int = 0
    var pendingPosition: Int = 0
    override fun onCreateViewHolder(context: Context, group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemHslBinding.inflate(
            LayoutInflater.from(context),
            group,
            false
        )
        return HslViewHolder(binding.root).apply {
            this.binding = binding
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: HslItem?) {
        val viewHolder = holder as HslViewHolder
        val listItem = item ?: return
        val view = viewHolder.binding.hslItem ?: return

        view.setColor(listItem.color)

        // A negative selectedPosition, such as -1, leaves every swatch unselected.
        val shouldBeSelected = selectedPosition >= 0 &&
                position >= 0 &&
                selectedPosition == position

        view.setSelected(shouldBeSelected)
    }

    fun setSelectedPosition(pos: Int) {
        val previous = selectedPosition
        if (previous != pos) {
            selectedPosition = pos
            // The bounds checks keep indices such as -1 from reaching notifyItemChanged. Example:
            // going from 2 to 4 rebinds rows 4 and 2, and an unchanged position rebinds nothing.
            if (pos >= 0 && pos < items.size) {
                notifyItemChanged(pos)
            }
            if (previous >= 0 && previous < items.size) {
                notifyItemChanged(previous)
            }
        }
    }

    class HslViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        lateinit var binding: ItemHslBinding
    }
}
