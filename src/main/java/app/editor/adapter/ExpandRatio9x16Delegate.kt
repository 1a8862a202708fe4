/*
 * Binds one expand-ratio row for ExpandRatioAdapter: label, icon and an optional badge, tinted by
 * whether the row's position equals adapter.selectedIndex. Text and badge are white when selected
 * and black otherwise.
 */
package app.editor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseMultiItemAdapter
import app.model.ExpandRatioItem
import app.ui.view.hide
import app.ui.view.show
import com.alnolix.midaza.databinding.ItemExpandRatio9x16LayoutBinding
import midaza.bodyeditor.faceapp.R

class ExpandRatio9x16Delegate(
    @JvmField val adapter: ExpandRatioAdapter
) : BaseMultiItemAdapter.OnMultiItemAdapterListener<ExpandRatioItem, RecyclerView.ViewHolder> {

    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemExpandRatio9x16LayoutBinding.inflate(LayoutInflater.from(context), parent, false)
        return ExpandRatioAdapter.ExpandRatio9x16ViewHolder(binding)
    }

    override fun onBind(holder: RecyclerView.ViewHolder, position: Int, data: ExpandRatioItem?) {
        holder as ExpandRatioAdapter.ExpandRatio9x16ViewHolder
        val item = data ?: return
        val binding = holder.binding

        val badge = item.badgeRes
        val normalColor = ColorResolver.resolveColor(adapter, R.color.white)
        val selectedColor = ColorResolver.resolveColor(adapter, R.color.black)
        // adapter.selectedIndex is the only selection source; changing it shows nothing until the
        // adapter rebinds this row.
        val isSelected = position == adapter.selectedIndex

        with(binding.ratioText) {
            RatioTextBinder.bind(adapter.context, item.label, this)
            setTextColor(if (isSelected) normalColor else selectedColor)
        }
        with(binding.ivIcon) {
            setImageResource(item.iconRes)
            // The icon tint is adapter.defaultRatio for the selected row and
            // adapter.highlightColor for all other rows.
            setColorFilter(if (isSelected) adapter.defaultRatio else adapter.highlightColor)
        }

        // A badgeRes above 0 is a drawable to show; 0 or less hides the badge view, which also
        // clears one left on a recycled row.
        if (badge > 0) {
            binding.ivCropAdapter.show()
            with(binding.ivCropAdapter) {
                setImageResource(badge)
                setColorFilter(if (isSelected) normalColor else selectedColor)
            }
        } else {
            binding.ivCropAdapter.hide()
        }
    }
}
