/*
 * Binds a full-width crop-ratio row for CropRatioAdapter: label text, icon and an optional badge,
 * each tinted by whether the row's position equals adapter.selectedPosition. It inflates the same
 * layout as CropRatio1x1Delegate but returns a CropRatio1x1ViewHolderC and adds the badge.
 */
package app.editor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseMultiItemAdapter
import app.model.CropRatioItem
import app.ui.view.hide
import app.ui.view.show
import com.alnolix.midaza.databinding.ItemCropRatio1x1LayoutBinding
import midaza.bodyeditor.faceapp.R

class CropRatioDelegate(
    @JvmField val adapter: CropRatioAdapter
) : BaseMultiItemAdapter.OnMultiItemAdapterListener<CropRatioItem, RecyclerView.ViewHolder> {

    /**
     * Every item type this delegate serves spans the full row when the list uses a grid layout.
     */
    override fun isFullSpanItem(itemType: Int): Boolean = true

    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemCropRatio1x1LayoutBinding.inflate(LayoutInflater.from(context), parent, false)
        return CropRatioAdapter.CropRatio1x1ViewHolderC(binding)
    }

    override fun onBind(holder: RecyclerView.ViewHolder, position: Int, data: CropRatioItem?) {
        holder as CropRatioAdapter.CropRatio1x1ViewHolderC
        val item = data ?: return
        val binding = holder.binding

        val badge = item.badgeRes
        val normalColor = ColorResolver.resolveColor(adapter, R.color.white)
        val selectedColor = ColorResolver.resolveColor(adapter, R.color.black)
        // Selected text is white and other text is black; the badge below uses the same pair.
        val isSelected = position == adapter.selectedPosition

        with(binding.ratioText) {
            RatioTextBinder.bind(adapter.context, item.label, this)
            setTextColor(if (isSelected) normalColor else selectedColor)
        }
        with(binding.ivIcon) {
            setImageResource(item.iconRes)
            setColorFilter(if (isSelected) adapter.selectedColor else adapter.unselectedColor)
        }

        // A badgeRes of 0 or less means no badge, so the view is hidden. Hiding it on every bind
        // also keeps a recycled row from showing an earlier item's badge.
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
