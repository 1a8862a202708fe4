/*
 * Binds one crop-ratio row for CropRatioAdapter, which supplies the current selection, the context
 * and the two icon tint colors. The row counts as selected when its position equals
 * adapter.selectedPosition.
 */
package app.editor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseMultiItemAdapter
import app.model.CropRatioItem
import com.alnolix.midaza.databinding.ItemCropRatio1x1LayoutBinding
import midaza.bodyeditor.faceapp.R

class CropRatio1x1Delegate(
    @JvmField val adapter: CropRatioAdapter
) : BaseMultiItemAdapter.OnMultiItemAdapterListener<CropRatioItem, RecyclerView.ViewHolder> {

    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemCropRatio1x1LayoutBinding.inflate(LayoutInflater.from(context), parent, false)
        return CropRatioAdapter.CropRatio1x1ViewHolderB(binding)
    }

    override fun onBind(holder: RecyclerView.ViewHolder, position: Int, data: CropRatioItem?) {
        holder as CropRatioAdapter.CropRatio1x1ViewHolderB
        val item = data ?: return
        val binding = holder.binding

        // normalColor holds white and selectedColor holds black; the selected row's text gets
        // white and every other row's text gets black.
        val normalColor = ColorResolver.resolveColor(adapter, R.color.white)
        val selectedColor = ColorResolver.resolveColor(adapter, R.color.black)
        val isSelected = position == adapter.selectedPosition

        with(binding.ratioText) {
            RatioTextBinder.bind(adapter.context, item.label, this)
            setTextColor(if (isSelected) normalColor else selectedColor)
        }
        with(binding.ivIcon) {
            setImageResource(item.iconRes)
            // The icon tint comes from the adapter's own selectedColor and unselectedColor, not
            // from the colors resolved above.
            setColorFilter(if (isSelected) adapter.selectedColor else adapter.unselectedColor)
        }
    }
}
