package app.editor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.model.CropRatioItem
import app.ui.view.ViewVisibilityUtils
import com.alnolix.midaza.databinding.ItemCropRatio3x4LayoutBinding
import midaza.bodyeditor.faceapp.R
import com.chad.library.adapter4.BaseMultiItemAdapter

/**
 * Creates and binds crop-ratio rows of one layout for a CropRatioAdapter. onBind compares the
 * bound position with the adapter's selectedPosition, so the selected row gets white text and the
 * adapter's selected icon tint, and every other row gets black text and the unselected tint. A
 * second size icon appears only when the item's cropIconRes is positive.
 */
class CropRatio3x4Delegate(val adapter: CropRatioAdapter) : BaseMultiItemAdapter.OnMultiItemAdapterListener<CropRatioItem, RecyclerView.ViewHolder> {
    override fun onCreate(ctx: Context, p: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemCropRatio3x4LayoutBinding.inflate(
            LayoutInflater.from(ctx), p, false
        )
        return CropRatioAdapter.CropRatio3x4ViewHolder(binding)
    }

    override fun onBind(holder: RecyclerView.ViewHolder, pos: Int, item: CropRatioItem?) {
        val vh = holder as CropRatioAdapter.CropRatio3x4ViewHolder
        val binding = vh.binding
        val it = item ?: return
        val widthHeightRes = it.cropIconRes

        val white = ColorResolver.resolveColor(adapter, R.color.white)
        val black = ColorResolver.resolveColor(adapter, R.color.black)

        // Selection is by position and is read only while binding, so a row shows a new selection
        // only after it is rebound.
        val selected = pos == adapter.selectedPosition
        val text = binding.ratioText
        RatioTextBinder.bind(adapter.context, it.label, text)
        binding.ivIcon.setImageResource(it.iconRes)
        text.setTextColor(if (selected) white else black)
        binding.ivIcon.setColorFilter(if (selected) adapter.selectedColor else adapter.unselectedColor)

        // A resource id of 0 or less means the item has no size icon. Hiding it in that case stops
        // a recycled view from keeping the icon of an earlier item.
        if (widthHeightRes > 0) {
            ViewVisibilityUtils.show(binding.ivCropAdapter)
            binding.ivCropAdapter.setImageResource(widthHeightRes)
            binding.ivCropAdapter.setColorFilter(if (selected) white else black)
        } else {
            ViewVisibilityUtils.hide(binding.ivCropAdapter)
        }
    }

}
