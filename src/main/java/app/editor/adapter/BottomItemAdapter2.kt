/*
 * Binds ToggleMenuItem entries into bottom menu cells, where the row at specialIndex 5 behaves
 * opposite to the rest. Every other row is always enabled and is tinted by whether its position
 * equals selectedPosition. Row 5 is enabled only while the adapter-wide enabled flag is false, and
 * it never shows the selected tint. setItemsEnabled flips that flag and refreshes only row 5.
 * Changes to selectedPosition are not notified here, so callers need their own notify call to
 * redraw.
 */
package app.editor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import app.background.ColorCacheHolder
import app.collage.ToggleMenuItem
import app.collections.ListUtils2
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.ItemEditBottomItemBinding
import midaza.bodyeditor.faceapp.R

class BottomItemAdapter2 : BaseQuickAdapter<ToggleMenuItem, RecyclerView.ViewHolder>(emptyList()) {

    /**
     * This is a position, not an item identity. If the list is reordered or has fewer than six
     * items, a different row or no row gets the special handling.
     */
    val specialIndex = 5

    val selectedColor =
        ColorCacheHolder.getInstance().dominantColor
    val normalColor =
        ColorCacheHolder.getInstance().colorWhite
    val primaryTextColor =
        AppApplication.appContext!!.getColor(R.color.text_primary)

    /**
     * -1 means nothing is selected; isSelected rejects any negative value.
     */
    var selectedPosition: Int = -1
    var enabled = true

    class BottomItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        lateinit var binding: ItemEditBottomItemBinding
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemEditBottomItemBinding.inflate(LayoutInflater.from(context), parent, false)
        val viewHolder = BottomItemHolder(binding.root)
        viewHolder.binding = binding
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, model: ToggleMenuItem?) {
        val viewHolder = holder as BottomItemHolder
        val binding = viewHolder.binding
        val data = model ?: return
        val resource = data.getIconRes()

        // The special item is enabled only while the other items are disabled
        if (position == specialIndex) {
            viewHolder.itemView.isEnabled = !this.enabled
            binding.item.setEnable(!this.enabled)
            binding.item.setItemContent(resource, primaryTextColor, normalColor, context.getString(data.getTitleRes()))
            return
        }

        // Selected rows use selectedColor for both colors. Unselected rows pass primaryTextColor
        // and normalColor, the same pair that row 5 always receives.
        val color = if (this.isSelected(position)) this.selectedColor else this.normalColor
        val resultColor = if (this.isSelected(position)) this.selectedColor else this.primaryTextColor
        viewHolder.itemView.isEnabled = true
        binding.item.setEnable(true)
        binding.item.setItemContent(resource, resultColor, color, context.getString(data.getTitleRes()))
    }

    fun getSelectedItem(): ToggleMenuItem? {
        var result: ToggleMenuItem? = null
        // A negative selectedPosition returns null without any lookup. Non-negative values are
        // passed to ListUtils2.getOrNull.
        if (selectedPosition >= 0 && selectedPosition <= itemCount) {
            result = ListUtils2.getOrNull(selectedPosition, items)
        }

        return result
    }

    fun isSelected(position: Int): Boolean {
        return this.selectedPosition >= 0 && position >= 0 && this.selectedPosition == position
    }

    fun setItemsEnabled(enabled: Boolean) {
        // A repeated call with the same value does nothing. Only row 5 reads enabled, so notifying
        // that single position is enough.
        if (this.enabled != enabled) {
            this.enabled = enabled
            notifyItemChanged(this.specialIndex)
        }
    }
}
