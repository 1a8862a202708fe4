/*
 * Creates and binds the 4:3 ratio row in ExpandRatioAdapter's multi-type list. onCreate wraps the
 * inflated layout in the adapter's 4:3 holder. onBind colors the label, icon and crop badge by
 * whether the row's position equals host.selectedIndex, so a selection change shows only after the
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
import com.alnolix.midaza.databinding.ItemExpandRatio4x3LayoutBinding
import midaza.bodyeditor.faceapp.R

class ExpandRatio4x3Delegate(
    val host: ExpandRatioAdapter,
) : BaseMultiItemAdapter.OnMultiItemAdapterListener<ExpandRatioItem, RecyclerView.ViewHolder> {
    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemExpandRatio4x3LayoutBinding.inflate(
            LayoutInflater.from(context), parent, false
        )
        return ExpandRatioAdapter.ExpandRatio4x3ViewHolder(binding)
    }

    override fun onBind(holder: RecyclerView.ViewHolder, position: Int, item: ExpandRatioItem?) {
        val vh = holder as ExpandRatioAdapter.ExpandRatio4x3ViewHolder
        val bean = item
        val binding = vh.binding
        // A null item leaves the recycled row as it was.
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
                // The icon is tinted with host.defaultRatio on the selected row and with
                // host.highlightColor on the others, while the text switches between white and
                // black.
                setColorFilter(if (isSelected) host.defaultRatio else host.highlightColor)
            }
            setTextColor(textColor)
        }

        // A cropRes of 0 or less means there is no crop badge, so the view is hidden. Otherwise
        // the badge is tinted white when selected and black when not.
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
