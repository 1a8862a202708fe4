/*
 * Binds a list of blur options where each row shows an icon, a name and a lock badge, and every
 * item must be a BlurItemLists.BlurItem. Selection is one index, selectedPosition, changed by
 * setSelectedPosition or selectItemById and read by onBindViewHolder to tint the selected row with
 * the cached dominant color. A change redraws only the new and old rows.
 */
package app.editor.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.background.ColorCacheHolder
import com.chad.library.adapter4.BaseQuickAdapter
import app.billing2.SubscriptionManager
import app.curve.BlurItemLists
import app.edit.BrushProperty
import com.alnolix.midaza.databinding.ItemBlurIconBinding

class BlurIconAdapter : BaseQuickAdapter<Any, RecyclerView.ViewHolder>() {

    /**
     * -1 means nothing is selected; any negative value fails the >= 0 checks in binding, so no row
     * is tinted.
     */
    @JvmField
    var selectedPosition: Int = -1

    /** The bokeh list sets these off: its rows show no download state and no 1x size choice. */
    var showDownload = false
    var support1x = false

    fun setSelectedPosition(position: Int) {
        val oldPosition = selectedPosition
        // Equal positions do nothing, so repeating the current index causes no redraw.
        if (oldPosition != position) {
            selectedPosition = position

            // 更新选中状态
            if (selectedPosition >= 0) {
                notifyItemChanged(selectedPosition)
            }

            // 更新取消选中状态
            notifyItemChanged(oldPosition)
        }
    }

    fun selectItemById(item: BrushProperty): Int {
        val oldPosition = selectedPosition
        // indexOfFirst gives -1 when no item id equals item.type, which clears the selection; an
        // entry that is not a BlurItem makes the cast throw.
        val newPosition = items.indexOfFirst {
            (it as BlurItemLists.BlurItem).id == item.type
        }
        if (oldPosition != newPosition) {
            selectedPosition = newPosition

            // 更新选中状态
            if (selectedPosition >= 0) {
                notifyItemChanged(selectedPosition)
            }

            // 更新取消选中状态
            notifyItemChanged(oldPosition)
        }
        // Returns the index now selected, or -1 if no item matched.
        return selectedPosition
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = ItemBlurIconBinding.inflate(LayoutInflater.from(context), parent, false)
        val holder = BlurIconHolder(binding.root)
        holder.binding = binding
        return holder
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        data: Any?
    ) {
        holder as BlurIconHolder
        val blurItem = data as BlurItemLists.BlurItem?
        val binding = holder.binding
        blurItem?.let {
            val dominantColor = ColorCacheHolder.getInstance().dominantColor
            binding.ivBottomItemIcon.setImageResource(it.iconRes)
            // A row counts as selected only when its bind position equals selectedPosition and
            // both are non-negative: with selectedPosition 2, row 2 is tinted and rows 0, 1 and 3
            // are not.
            if (selectedPosition >= 0 && position >= 0 && selectedPosition == position) {
                binding.ivBottomItemIcon.drawable!!.setTint(dominantColor)
            } else {
                binding.ivBottomItemIcon.drawable!!.setTintList(null)
            }
            val dominantColor1 = ColorCacheHolder.getInstance().dominantColor
            holder.binding.tvBottomItemName.setText(it.nameRes)
            if (selectedPosition >= 0 && position >= 0 && selectedPosition == position) {
                holder.binding.tvBottomItemName.setTextColor(dominantColor1)
            } else {
                // Unselected names use a fixed translucent white instead of the dominant color.
                holder.binding.tvBottomItemName.setTextColor(Color.parseColor("#88FFFFFF"))
            }

            // vip标识
            if (SubscriptionManager.getInstance(context).isFeatureAllowed(it.unlockType, it.key)) {
                // The lock badge shows only when SubscriptionManager does not allow this item's
                // unlockType and key.
                holder.binding.unlockLogo.visibility = View.GONE
            } else {
                holder.binding.unlockLogo.visibility = View.VISIBLE
            }
        }
    }

    class BlurIconHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Set in onCreateViewHolder right after construction; reading it earlier throws.
         */
        lateinit var binding: ItemBlurIconBinding
    }
}
