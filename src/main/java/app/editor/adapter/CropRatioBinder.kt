/*
 * Creates the holder for CropRatioAdapter's ItemCropRatio235x1Layout cells and binds each
 * CropRatioItem into it. selectedPosition and the tint colors are read from the owning adapter on
 * every bind, so a change there takes effect at the next rebind. A selected row switches its text
 * and crop icon from black to white, and its main icon from unselectedColor to selectedColor.
 */
package app.editor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseMultiItemAdapter.OnMultiItemAdapterListener
import app.model.CropRatioItem
import app.ui.view.ViewVisibilityUtils
import com.alnolix.midaza.databinding.ItemCropRatio235x1LayoutBinding
import midaza.bodyeditor.faceapp.R

class CropRatioBinder(val owner: CropRatioAdapter) : OnMultiItemAdapterListener<CropRatioItem, RecyclerView.ViewHolder> {

    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemCropRatio235x1LayoutBinding.inflate(
            LayoutInflater.from(context),
            parent,
            false
        )
        return CropRatioAdapter.CropRatio235x1ViewHolder(binding)
    }

    override fun onBind(holder: RecyclerView.ViewHolder, position: Int, item: CropRatioItem?) {
        // The cast assumes this listener handles only view types whose holders come from onCreate
        // above. A null item leaves the recycled views as they were.
        holder as CropRatioAdapter.CropRatio235x1ViewHolder
        val spanItem = item ?: return
        val binding = holder.binding

        // Both colors are resolved through the owner on every bind rather than cached here.
        val normalWhite = ColorResolver.resolveColor(owner, R.color.white)
        val normalBlack = ColorResolver.resolveColor(owner, R.color.black)
        val isSelected = position == owner.selectedPosition

        // 加载比例文本
        RatioTextBinder.bind(owner.context, spanItem.label, binding.ratioText)

        // 设置图标
        binding.ivIcon.setImageResource(spanItem.iconRes)
        binding.ratioText.setTextColor(if (isSelected) normalWhite else normalBlack)
        binding.ivIcon.setColorFilter(if (isSelected) owner.selectedColor else owner.unselectedColor)

        // 处理 cropIconRes
        holder.binding.ivCropAdapter.apply {
            // A cropIconRes of zero or less means no crop icon. The view is then hidden, so a
            // recycled row never shows an earlier item's icon.
            if (spanItem.cropIconRes > 0) {
                setImageResource(spanItem.cropIconRes)
                ViewVisibilityUtils.show(this)

                setColorFilter(if (isSelected) normalWhite else normalBlack,)
            } else {
                ViewVisibilityUtils.hide(this)
            }
        }
    }
}
