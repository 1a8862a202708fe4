/*
 * Binds the 3x4 expand-ratio row layout for ExpandRatioAdapter, coloring the label, icon and
 * optional crop icon by whether the row's position equals the adapter's selectedIndex.
 */
package app.editor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.alnolix.midaza.databinding.ItemExpandRatio3x4LayoutBinding
import midaza.bodyeditor.faceapp.R
import app.model.ExpandRatioItem
import app.ui.view.ViewVisibilityUtils

class HslBinder(val owner: ExpandRatioAdapter) : BaseMultiItemAdapter.OnMultiItemAdapterListener<ExpandRatioItem, RecyclerView.ViewHolder> {
    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        val binding = ItemExpandRatio3x4LayoutBinding.inflate(inflater, parent, false)
        return ExpandRatioAdapter.ExpandRatio3x4ViewHolder(binding)
    }

    override fun onBind(holder: RecyclerView.ViewHolder, position: Int, data: ExpandRatioItem?) {
        val h = holder as ExpandRatioAdapter.ExpandRatio3x4ViewHolder
        val item = data ?: return
        val b = h.binding
        val adapter = owner

        // cropIconRes is used as a drawable id, and a value of 0 or less hides the crop icon.
        val iconSizeInt: Int = item.cropIconRes
        // The white resource color goes to the checked row's label and crop icon, and the black
        // one to all other rows.
        val defaultColorInt = ColorResolver.resolveColor(adapter, R.color.white)
        val highlightColorInt = ColorResolver.resolveColor(adapter, R.color.black)

        val isChecked = position == adapter.selectedIndex
        b.ratioText.let {
            RatioTextBinder.bind(adapter.context, item.label, it)
        }
        b.ivIcon.setImageResource(item.iconRes)
        b.ratioText.setTextColor(if (isChecked) defaultColorInt else highlightColorInt)
        // The main icon takes the adapter's own defaultRatio and highlightColor values instead of
        // the two colors resolved above.
        b.ivIcon.setColorFilter(if (isChecked) adapter.defaultRatio else adapter.highlightColor)
        if (iconSizeInt > 0) {
            b.ivCropAdapter.let { ViewVisibilityUtils.show(it) }
            b.ivCropAdapter.setImageResource(iconSizeInt)
            b.ivCropAdapter.setColorFilter(if (isChecked) defaultColorInt else highlightColorInt)
        } else {
            b.ivCropAdapter.let { ViewVisibilityUtils.hide(it) }
        }
    }
}
