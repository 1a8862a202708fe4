/*
 * Creates and binds the regular 1x1 expand ratio rows for ExpandRatioAdapter. onCreate inflates
 * the 1x1 layout into a holder. onBind compares the row's position with owner.selectedIndex, and
 * that comparison chooses the text color, the icon tint taken from the owner and the badge tint.
 * Selection changes therefore show only after the owner rebinds the affected rows.
 */
package app.editor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.alnolix.midaza.databinding.ItemExpandRatio1x1LayoutBinding
import app.model.ExpandRatioItem
import app.ui.view.hide
import app.ui.view.show
import com.chad.library.adapter4.BaseMultiItemAdapter
import midaza.bodyeditor.faceapp.R

/** 常规扩展比例 1x1 样式 */
class ExpandRatioBinder(val owner: ExpandRatioAdapter) :
    BaseMultiItemAdapter.OnMultiItemAdapterListener<ExpandRatioItem, ExpandRatioAdapter.ExpandRatio1x1ViewHolder> {

    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): ExpandRatioAdapter.ExpandRatio1x1ViewHolder {
        val binding = ItemExpandRatio1x1LayoutBinding.inflate(LayoutInflater.from(context), parent, false)
        return ExpandRatioAdapter.ExpandRatio1x1ViewHolder(binding)
    }

    override fun onBind(holder: ExpandRatioAdapter.ExpandRatio1x1ViewHolder, position: Int, item: ExpandRatioItem?) {
        val binding = holder.binding
        item ?: return
        val badge = item.badgeResId
        val normalColor = ColorResolver.resolveColor(owner, R.color.white)
        val selectedColor = ColorResolver.resolveColor(owner, R.color.black)
        // A selected row gets white text and a white badge tint, with owner.defaultRatio as its
        // icon filter. Any other row gets black text and a black badge tint, with
        // owner.highlightColor as its icon filter.
        val isSelected = position == owner.selectedIndex
        RatioTextBinder.bind(owner.context, item.label, binding.ratioText)
        binding.ivIcon.setImageResource(item.iconResId)
        binding.ratioText.setTextColor(if (isSelected) normalColor else selectedColor)
        binding.ivIcon.setColorFilter(if (isSelected) owner.defaultRatio else owner.highlightColor)
        // The badge shows only for a positive resource id. Zero or a negative id hides it, so a
        // recycled row does not keep an earlier badge.
        if (badge > 0) {
            binding.ivCropAdapter.show()
            binding.ivCropAdapter.setImageResource(badge)
            binding.ivCropAdapter.setColorFilter(if (isSelected) normalColor else selectedColor)
        } else {
            binding.ivCropAdapter.hide()
        }
    }
}
