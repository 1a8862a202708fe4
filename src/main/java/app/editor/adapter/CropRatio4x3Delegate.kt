/*
 * Fills one view type of the multi-item CropRatioAdapter. onCreate inflates the row layout and
 * wraps it in CropRatioAdapter.CropRatio4x3ViewHolder. onBind then fills it from a CropRatioItem:
 * the label goes through RatioTextBinder, the icon and an optional crop badge come from resource
 * ids, and every tint depends on whether the row's position equals adapter.selectedPosition.
 */
package app.editor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.model.CropRatioItem
import app.ui.view.ViewVisibilityUtils
import com.alnolix.midaza.databinding.ItemCropRatio4x3LayoutBinding
import midaza.bodyeditor.faceapp.R
import com.chad.library.adapter4.BaseMultiItemAdapter

class CropRatio4x3Delegate(
    val adapter: CropRatioAdapter
) : BaseMultiItemAdapter.OnMultiItemAdapterListener<CropRatioItem, RecyclerView.ViewHolder> {

    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemCropRatio4x3LayoutBinding.inflate(LayoutInflater.from(context), parent, false)
        return CropRatioAdapter.CropRatio4x3ViewHolder(binding)
    }

    override fun onBind(holder: RecyclerView.ViewHolder, position: Int, data: CropRatioItem?) {
        // The cast assumes this delegate only receives CropRatio4x3ViewHolder; any other type
        // throws ClassCastException.
        val viewHolder = holder as CropRatioAdapter.CropRatio4x3ViewHolder
        val item = data
        val binding = viewHolder.binding
        
        // A null item returns before any view is changed.
        item ?: return
        
        val cropRes = item.cropIconRes
        val white = ColorResolver.resolveColor(adapter, R.color.white)
        val black = ColorResolver.resolveColor(adapter, R.color.black)
        // Selection is read only at bind time, so a row changes color only when the adapter
        // rebinds it.
        val isSelected = position == adapter.selectedPosition
        
        val ratioTextView = binding.ratioText
        RatioTextBinder.bind(adapter.context, item.ratioLabel, ratioTextView)
        
        val iconView = binding.ivIcon
        iconView.setImageResource(item.iconRes)
        
        ratioTextView.setTextColor(if (isSelected) white else black)
        iconView.setColorFilter(
            if (isSelected) adapter.selectedColor else adapter.unselectedColor
        )
        
        // A positive cropIconRes shows the badge, tinted like the label. A value of 0 or less
        // hides it, which also clears a badge that an earlier item left on a recycled holder.
        if (cropRes > 0) {
            ViewVisibilityUtils.show(binding.ivCropAdapter)
            binding.ivCropAdapter.setImageResource(cropRes)
            binding.ivCropAdapter.setColorFilter(if (isSelected) white else black)
        } else {
            ViewVisibilityUtils.hide(binding.ivCropAdapter)
        }
    }
}
