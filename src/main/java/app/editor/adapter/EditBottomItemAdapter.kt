/*
 * Binds a row of IntValueMenuItem tools, each with an icon, a label and a circle indicator.
 * setSelectedPosition fully rebinds the old and new rows. refreshIndicators sends a payload so
 * that only the indicators are redrawn.
 */
package app.editor.adapter

import kotlinx.coroutines.Dispatchers
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.background.ColorCacheHolder
import app.collage.IntValueMenuItem
import app.edit2.EnhanceRepository
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.ItemEditBottomItemBinding
import midaza.bodyeditor.faceapp.R
import com.chad.library.adapter4.BaseQuickAdapter

class EditBottomItemAdapter : BaseQuickAdapter<Any, RecyclerView.ViewHolder>() {
    var selectedPosition = 0
        private set
    private val enhanceRepository = EnhanceRepository.getInstance(Dispatchers.IO)
    /**
     * These colors are read once, when the adapter is created, so later changes in
     * ColorCacheHolder do not reach its rows.
     */
    private val selectedColor = ColorCacheHolder.getInstance().dominantColor
    private val normalColor = ColorCacheHolder.getInstance().colorWhite
    private val textColor = AppApplication.mContext.getColor(R.color.text_primary)

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemEditBottomItemBinding.inflate(LayoutInflater.from(context), parent, false)
        val viewHolder = EditItemViewHolder(binding.root)
        viewHolder.binding = binding
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, data: Any?) {
        val viewHolder = holder as EditItemViewHolder
        val item = data as IntValueMenuItem?
        bindItemView(viewHolder, position, item)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        data: Any?,
        payloads: List<Any>
    ) {
        val viewHolder = holder as EditItemViewHolder
        val item = data as IntValueMenuItem?
        if (payloads.isEmpty()) {
            bindItemView(viewHolder, position, item)
        } else {
            item ?: return
            val color = when {
                isSelectedPosition(position) -> selectedColor
                else -> normalColor
            }
            viewHolder.binding.item.setCirclePointIndicator(
                color = color,
                hasIndicator = (enhanceRepository.pendingModes[item.value] ?: 0f) != 0f
            )
        }
    }

    fun getSelectedItem(): IntValueMenuItem? {
        // getOrNull yields null for any index past the list, so a position equal to itemCount
        // returns null instead of throwing.
        return if (selectedPosition >= 0 && selectedPosition <= itemCount) {
            items.getOrNull(selectedPosition) as IntValueMenuItem?
        } else {
            null
        }
    }

    fun isSelectedPosition(position: Int): Boolean {
        return selectedPosition >= 0 && position >= 0 && selectedPosition == position
    }

    fun bindItemView(viewHolder: EditItemViewHolder, position: Int, item: IntValueMenuItem?) {
        val binding = viewHolder.binding
        item ?: return
        // When a row is not selected, the icon uses normalColor but the label falls back to
        // text_primary.
        val itemColor = if (isSelectedPosition(position)) selectedColor else normalColor
        val textViewColor = if (isSelectedPosition(position)) selectedColor else textColor
        binding.item.setCirclePointIndicator(
            color = itemColor,
            hasIndicator = (enhanceRepository.pendingModes[item.value] ?: 0f) != 0f
        )
        binding.item.setEnable(true)
        binding.item.setItemContent(
            item.order,
            textViewColor,
            itemColor,
            context.getString(item.minHeight),
        )
    }

    fun setSelectedPosition(position: Int) {
        // Calling with the current position does nothing. Otherwise both rows rebind fully: moving
        // from 2 to 5 refreshes rows 5 and 2, and passing -1 refreshes only the old row.
        if (selectedPosition != position) {
            val previousPosition = selectedPosition
            selectedPosition = position
            if (position >= 0) notifyItemChanged(position)
            notifyItemChanged(previousPosition)
        }
    }

    fun refreshIndicators() {
        repeat(items.size) {
            // The payload routes each row through the partial bind above instead of rebinding text
            // and icons.
            notifyItemChanged(it, "circlePointIndicator")
        }
    }

    class EditItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        lateinit var binding: ItemEditBottomItemBinding
    }
}
