/*
 * Creates and binds the 2x3 crop ratio rows for CropRatioAdapter. onCreate inflates the 2x3 layout
 * into a holder. onBind colors the text, icon and badge by whether the row's position equals
 * owner.selectedPosition, taking the icon tints from the owner. The highlight therefore moves only
 * when rows are rebound after selectedPosition changes.
 */
package app.editor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.alnolix.midaza.databinding.ItemCropRatio2x3LayoutBinding
import app.ui.view.hide
import app.ui.view.show
import app.model.CropRatioItem
import com.chad.library.adapter4.BaseMultiItemAdapter
import midaza.bodyeditor.faceapp.R

class CropRatio2x3Binder(val owner: CropRatioAdapter) :
    BaseMultiItemAdapter.OnMultiItemAdapterListener<CropRatioItem, CropRatioAdapter.CropRatio2x3ViewHolder> {

    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): CropRatioAdapter.CropRatio2x3ViewHolder {
        val binding = ItemCropRatio2x3LayoutBinding.inflate(LayoutInflater.from(context), parent, false)
        return CropRatioAdapter.CropRatio2x3ViewHolder(binding)
    }

    override fun onBind(holder: CropRatioAdapter.CropRatio2x3ViewHolder, position: Int, item: CropRatioItem?) {
        val binding = holder.binding
        item ?: return
        val badgeRes = item.badgeResId
        val normalColor = ColorResolver.resolveColor(owner, R.color.white)
        val selectedColor = ColorResolver.resolveColor(owner, R.color.black)
        // A selected row gets white text and a white badge tint, with owner.selectedColor on the
        // icon. Any other row gets black text and a black badge tint, with owner.unselectedColor
        // on the icon.
        val isSelected = position == owner.selectedPosition
        RatioTextBinder.bind(owner.context, item.label, binding.ratioText)
        binding.ivIcon.setImageResource(item.iconResId)
        binding.ratioText.setTextColor(if (isSelected) normalColor else selectedColor)
        binding.ivIcon.setColorFilter(if (isSelected) owner.selectedColor else owner.unselectedColor)
        // The badge shows only for a positive resource id. Zero or a negative id hides it, which
        // also removes a badge left over from a recycled row.
        if (badgeRes > 0) {
            binding.ivCropAdapter.show()
            binding.ivCropAdapter.setImageResource(badgeRes)
            binding.ivCropAdapter.setColorFilter(if (isSelected) normalColor else selectedColor)
        } else {
            binding.ivCropAdapter.hide()
        }
    }
}
