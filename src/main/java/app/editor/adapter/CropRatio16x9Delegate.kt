/*
 * Inflates and binds one CropRatioItem row for CropRatioAdapter. The adapter owns the selection:
 * each bind compares the row's position with adapter.selectedPosition. For a selected row, text
 * and overlay use the colour resolved for white and the icon uses adapter.selectedColor. Otherwise
 * they use black and adapter.unselectedColor. Because the state is read only at bind time, the
 * adapter must notify changed rows for a new selection to show.
 */
package app.editor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.alnolix.midaza.databinding.ItemCropRatio16x9LayoutBinding
import app.ui.view.hide
import app.ui.view.show
import app.model.CropRatioItem
import midaza.bodyeditor.faceapp.R

/**
 * 16:9比例选项的列表项代理
 */
class CropRatio16x9Delegate(private val adapter: CropRatioAdapter) : BaseMultiItemAdapter.OnMultiItemAdapterListener<CropRatioItem, RecyclerView.ViewHolder> {

    override fun onCreate(c: Context, p: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val binding = ItemCropRatio16x9LayoutBinding.inflate(LayoutInflater.from(c), p, false)
        return CropRatioAdapter.CropRatio16x9ViewHolder(binding)
    }

    override fun onBind(holder: RecyclerView.ViewHolder, position: Int, any: CropRatioItem?) {
        // Assumes this delegate is registered only for view types whose holder is
        // CropRatio16x9ViewHolder. Any other holder throws ClassCastException.
        holder as CropRatioAdapter.CropRatio16x9ViewHolder
        val binding = holder.binding
        // A null item returns before any view is touched.
        val item = any ?: return
        val cropAdaptRes = item.overlayRes
        val selectedColor = ColorResolver.resolveColor(adapter, R.color.white)
        val unSelectedColor = ColorResolver.resolveColor(adapter, R.color.black)
        val isSelected = position == adapter.selectedPosition

        RatioTextBinder.bind(adapter.context, item.label, binding.ratioText)

        binding.ivIcon.setImageResource(item.iconRes)
        binding.ratioText.setTextColor(if (isSelected) selectedColor else unSelectedColor)

        binding.ivIcon.setColorFilter(
            if (isSelected) adapter.selectedColor else adapter.unselectedColor
        )

        // An overlayRes of 0 or below means no overlay. The view is hidden so a recycled row does
        // not keep an earlier item's overlay.
        if (cropAdaptRes > 0) {
            binding.ivCropAdapter.show()
            binding.ivCropAdapter.setImageResource(cropAdaptRes)
            binding.ivCropAdapter.setColorFilter(if (isSelected) selectedColor else unSelectedColor)
        } else {
            binding.ivCropAdapter.hide()
        }
    }
}
