/*
 * Creates and binds the full-span text rows of a ResAdapter, reading the owner's selectedPosition
 * and context during binding. A full bind sets the icon, label, enabled state and indicator, while
 * a bind with payloads only recolors the indicator. Both paths use one color rule: disabled items
 * get the translucent color and the selected row gets the dominant color. Other rows get white for
 * the icon and text_primary for the label and indicator.
 */
package app.editor.adapter

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.background.ColorCacheHolder
import app.collage.IntensityMenuItem
import app.editor.adapter.ResAdapter.Companion.ApplyIndicator
import app.editor.adapter.ResAdapter.ResViewHolder
import com.alnolix.midaza.databinding.ItemEditBottomResTextBinding
import midaza.bodyeditor.faceapp.R
import com.chad.library.adapter4.BaseMultiItemAdapter

internal class SearchResAdapter(adapter: ResAdapter) : BaseMultiItemAdapter.OnMultiItemAdapterListener<IntensityMenuItem, RecyclerView.ViewHolder> {
    private val owner = adapter
    
    /**
     * Every view type spans the whole row.
     */
    override fun isFullSpanItem(itemType: Int): Boolean = true

    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemEditBottomResTextBinding.inflate(LayoutInflater.from(context), parent, false)
        return ResViewHolder(binding)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBind(holder: RecyclerView.ViewHolder, position: Int, data: IntensityMenuItem?) {
        val viewHolder = holder as ResViewHolder
        val item = data
        bindItem(viewHolder, position, item)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBind(holder: RecyclerView.ViewHolder, position: Int, data: IntensityMenuItem?, payloads: List<Any>) {
        val viewHolder = holder as ResViewHolder
        // A null item exits before either path, leaving the row as last bound.
        val item = data ?: return

        // Any non-empty payload list, whatever it holds, skips the icon and label and only
        // recolors the indicator.
        if (payloads.isEmpty()) {
            bindItem(viewHolder, position, item)
        } else {
            val tintColor: Int
            if (item.disabled) {
                val colorHolder = ColorCacheHolder.Companion.getInstance()
                tintColor = colorHolder.colorTranslucent
            } else {
                val currentSelectedPosition = owner.selectedPosition
                // Both indices must be non-negative, so a selectedPosition of -1 marks no row,
                // while a selectedPosition of 3 matches only position 3.
                val isSelected =
                    currentSelectedPosition >= 0 && position >= 0 && currentSelectedPosition == position
                if (isSelected) {
                    val colorHolder = ColorCacheHolder.Companion.getInstance()
                    tintColor = colorHolder.dominantColor
                } else {
                    tintColor = owner.context.resources.getColor(R.color.text_primary)
                }
            }

            // This color matches colorText from the full bind, so both paths draw the indicator
            // the same way.
            ApplyIndicator(owner, item, viewHolder.binding, tintColor)
        }
    }

    /**
     * 绘制底部view
     */
    fun bindItem(
        holder: ResViewHolder,
        position: Int,
        item: IntensityMenuItem?
    ) {
        val binding = holder.binding
        if (item == null) return

        // Icon tint is translucent when disabled, dominant when selected, and white otherwise.
        val tintColor: Int
        if (item.disabled) {
            val colorHolder = ColorCacheHolder.Companion.getInstance()
            tintColor = colorHolder.colorTranslucent
        } else {
            val currentSelectedPosition = owner.selectedPosition
            val isSelected =
                currentSelectedPosition >= 0 && position >= 0 && currentSelectedPosition == position

            if (isSelected) {
                val colorHolder = ColorCacheHolder.Companion.getInstance()
                tintColor = colorHolder.dominantColor
            } else {
                val colorHolder = ColorCacheHolder.Companion.getInstance()
                tintColor = colorHolder.colorWhite
            }
        }
        
        // 文字颜色：不可用、选中与普通状态分别取色
        val colorText: Int
        if (item.disabled) {
            val colorHolder = ColorCacheHolder.Companion.getInstance()
            colorText = colorHolder.colorTranslucent
        } else {
            val currentSelectedPosition = owner.selectedPosition
            val isSelected =
                currentSelectedPosition >= 0 && position >= 0 && currentSelectedPosition == position

            if (isSelected) {
                val colorHolder = ColorCacheHolder.Companion.getInstance()
                colorText = colorHolder.dominantColor
            } else {
                colorText = owner.context.resources.getColor(R.color.text_primary)
            }
        }

        // 设置item的点击状态
        holder.itemView.isEnabled = !item.disabled

        // 设置图标
        binding.ivBottomItemIcon.apply {
            // Disabled icons are both tinted translucent and drawn at 20% opacity.
            alpha = if (item.disabled) 0.2f else 1f
            // item.order is used as the icon's drawable resource id.
            setImageResource(item.order)
            setColorFilter(tintColor, PorterDuff.Mode.SRC_IN)
        }

        // 设置文字
        binding.tvBottomItemName.text = owner.context.getString(item.minHeight)
        binding.tvBottomItemName.setTextColor(colorText)

        // This call replaces the SRC_IN filter set above, so the icon ends up with ImageView's
        // default SRC_ATOP mode in the same color.
        binding.ivBottomItemIcon.setColorFilter(tintColor)

        // The indicator takes the label color, not the icon tint, so unselected rows show it in
        // text_primary.
        ApplyIndicator(
            owner,
            item = item,
            binding = binding,
            indicatorColor = colorText
        )
    }
}
