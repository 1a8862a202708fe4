/*
 * Binds one crop-ratio cell for CropRatioAdapter. onCreate inflates the 1x1 item layout into a
 * CropRatio1x1ViewHolder, and onBind fills that holder from a CropRatioItem. Selection is read
 * from host.selectedPosition at bind time, so colors change only when the host rebinds the
 * affected rows.
 */
package app.editor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.model.CropRatioItem
import app.ui.view.hide
import app.ui.view.show
import com.alnolix.midaza.databinding.ItemCropRatio1x1LayoutBinding
import midaza.bodyeditor.faceapp.R
import com.chad.library.adapter4.BaseMultiItemAdapter

class CropRatio1x1Binder(val host: CropRatioAdapter) : BaseMultiItemAdapter.OnMultiItemAdapterListener<CropRatioItem, RecyclerView.ViewHolder> {

    override fun onCreate(context: Context, group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding =
            ItemCropRatio1x1LayoutBinding.inflate(LayoutInflater.from(context), group, false)
        return CropRatioAdapter.CropRatio1x1ViewHolder(binding)
    }

    override fun onBind(holder: RecyclerView.ViewHolder, position: Int, item: CropRatioItem?) {
        // The cast runs before the null check, so a holder of another type throws even when item
        // is null.
        val holder = holder as CropRatioAdapter.CropRatio1x1ViewHolder
        item ?: return
        val binding = holder.binding

        val suffixId = item.overlayRes
        val whiteColor = ColorResolver.resolveColor(host, R.color.white)
        val blackColor = ColorResolver.resolveColor(host, R.color.black)
        // Compared with the bind position. Selected rows get white text and a white overlay tint;
        // other rows get black.
        val isSelected = position == host.selectedPosition
        binding.ratioText.apply {
            RatioTextBinder.bind(host.context, item.label, binding.ratioText)
            binding.ivIcon.setImageResource(item.iconRes)
            setTextColor(if (isSelected) whiteColor else blackColor)
        }

        binding.ivIcon.setColorFilter(if (isSelected) host.selectedColor else host.unselectedColor)

        // Only a positive overlayRes counts as an overlay. Zero or below hides the view, which
        // also clears an overlay left over from a recycled row.
        if (suffixId > 0) {
            binding.ivCropAdapter.show()
            binding.ivCropAdapter.setImageResource(suffixId)
            binding.ivCropAdapter.setColorFilter(if (isSelected) whiteColor else blackColor)
        } else {
            binding.ivCropAdapter.hide()
        }

    }
}
