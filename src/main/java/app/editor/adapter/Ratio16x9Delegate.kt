/*
 * Creates and binds the 16:9 ratio row in ExpandRatioAdapter's multi-type list. onCreate wraps the
 * inflated layout in the adapter's 16:9 holder. onBind colors the label, icon and crop badge by
 * whether the row's position equals host.selectedIndex, so the selected look changes only when the
 * row is rebound.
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
import com.alnolix.midaza.databinding.ItemExpandRatio16x9LayoutBinding
import midaza.bodyeditor.faceapp.R

class Ratio16x9Delegate(val host: ExpandRatioAdapter) : BaseMultiItemAdapter.OnMultiItemAdapterListener<ExpandRatioItem, RecyclerView.ViewHolder> {
    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemExpandRatio16x9LayoutBinding.inflate(
            LayoutInflater.from(context), parent, false
        )
        return ExpandRatioAdapter.ExpandRatio16x9ViewHolder(binding)
    }

    override fun onBind(holder: RecyclerView.ViewHolder, position: Int, item: ExpandRatioItem?) {
        val vh = holder as ExpandRatioAdapter.ExpandRatio16x9ViewHolder
        val bean = item
        val binding = vh.binding
        // With a null item nothing is updated, and the recycled row keeps its previous content.
        if (bean == null) return
        val cropResId = bean.cropRes

        val white = ColorResolver.resolveColor(host, R.color.white)
        val black = ColorResolver.resolveColor(host, R.color.black)
        val isSelected = position == host.selectedIndex
        val textColor = if (isSelected) white else black

        binding.ratioText.apply {
            RatioTextBinder.bind(host.context, bean.label, this)
            binding.ivIcon.apply {
                setImageResource(bean.iconRes)
                // The selected row's icon is tinted host.defaultRatio and the other rows use
                // host.highlightColor, while the label text switches between white and black.
                setColorFilter(if (isSelected) host.defaultRatio else host.highlightColor)
            }
            setTextColor(textColor)
        }

        // A cropRes of 0 or less is treated as no crop badge and hides the view. Otherwise the
        // badge is tinted white for the selected row and black for the others.
        if (cropResId > 0) {
            binding.ivCropAdapter.apply {
                show()
                setImageResource(cropResId)
                setColorFilter(if (isSelected) white else black)
            }
        } else {
            binding.ivCropAdapter.apply {
                hide()
            }
        }
    }
}
