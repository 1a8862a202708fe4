/*
 * Lists makeup tools as icon-and-name tiles. The tile at selectedPosition is tinted with the
 * accent color and every other tile with the primary text color. Both colors are read once when
 * the adapter is built. Selection changes go through setSelectedPosition, which redraws only the
 * rows whose state changed.
 */
package app.editor.adapter

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.ItemEditBottomResTextBinding

import app.edit2.MakeupToolCatalog
import com.chad.library.adapter4.BaseQuickAdapter
import app.background.ColorCacheHolder

import midaza.bodyeditor.faceapp.R

class BottomResTextAdapter(mBottomItemNodes: List<MakeupToolCatalog.MakeupTool>) :
    BaseQuickAdapter<MakeupToolCatalog.MakeupTool, RecyclerView.ViewHolder>(mBottomItemNodes) {

    val activeColor = ColorCacheHolder.getInstance().colorAccent
    val inactiveColor = AppApplication.appContext!!.getColor(R.color.text_primary)
    @JvmField var selectedPosition = 0

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding =
            ItemEditBottomResTextBinding.inflate(LayoutInflater.from(context), parent, false)
        return BottomResTextViewHolder(binding.root).apply {
            this.binding = binding
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: MakeupToolCatalog.MakeupTool?) {
        holder as BottomResTextViewHolder
        val binding = holder.binding
        val item = item ?: return

        // A negative selectedPosition leaves every row unselected.
        val isSelected =
            selectedPosition >= 0 && position >= 0 && selectedPosition == position
        val iconColor = if (isSelected) activeColor else inactiveColor
        val tintColor = if (isSelected) activeColor else inactiveColor
        binding.ivBottomItemIcon.setImageResource(item.iconRes)
        binding.ivBottomItemIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN)
        binding.tvBottomItemName.text = context.getString(item.titleRes)
        binding.tvBottomItemName.setTextColor(tintColor)
        binding.ivBottomItemIcon.setColorFilter(iconColor)
    }

    /**
     * Does nothing when the position is unchanged. Otherwise it redraws the new row and the
     * previous row, each only if non-negative; e.g. changing 1 to -1 redraws row 1 alone.
     */
    fun setSelectedPosition(position: Int) {
        val previousPosition = selectedPosition
        if (previousPosition != position) {
            selectedPosition = position
            if (position >= 0) {
                notifyItemChanged(position)
            }
            if (previousPosition >= 0) {
                notifyItemChanged(previousPosition)
            }
        }
    }

    class BottomResTextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var binding: ItemEditBottomResTextBinding
    }
}
