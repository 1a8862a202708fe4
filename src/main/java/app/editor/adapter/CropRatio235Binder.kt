/*
 * Binds one expand-ratio cell for ExpandRatioAdapter. onCreate inflates the 235x1 item layout into
 * an ExpandRatio235x1ViewHolder, and onBind fills the label, icon, colors and optional overlay
 * from an ExpandRatioItem. Selection is read from host.selectedIndex at bind time, so the host
 * must rebind rows whose selection changed.
 */
package app.editor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.model.ExpandRatioItem
import app.ui.view.hide
import app.ui.view.show
import com.alnolix.midaza.databinding.ItemExpandRatio235x1LayoutBinding
import midaza.bodyeditor.faceapp.R
import com.chad.library.adapter4.BaseMultiItemAdapter

class CropRatio235Binder(val host: ExpandRatioAdapter) : BaseMultiItemAdapter.OnMultiItemAdapterListener<ExpandRatioItem, RecyclerView.ViewHolder> {

    override fun onCreate(context: Context, group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        val bind = ItemExpandRatio235x1LayoutBinding.inflate(inflater, group, false)
        return ExpandRatioAdapter.ExpandRatio235x1ViewHolder(bind)
    }

    override fun onBind(holder: RecyclerView.ViewHolder, position: Int, item: ExpandRatioItem?) {
        // The cast runs before the null check, so a holder of another type throws even when item
        // is null.
        val holder = holder as ExpandRatioAdapter.ExpandRatio235x1ViewHolder
        item ?: return
        val binding = (holder).binding

        val suffixId = item.overlayRes
        val whiteColor = ColorResolver.resolveColor(host, R.color.white)
        val blackColor = ColorResolver.resolveColor(host, R.color.black)
        // Compared with the bind position. A selected row gets white text and overlay tint; other
        // rows get black.
        val isSelected = position == host.selectedIndex
        binding.ratioText.apply {
            RatioTextBinder.bind(host.context, item.label, binding.ratioText)
            binding.ivIcon.setImageResource(item.iconRes)
            setTextColor(if (isSelected) whiteColor else blackColor)
        }

        // Selected icons are tinted with host.defaultRatio, and all others with
        // host.highlightColor.
        binding.ivIcon.setColorFilter(if (isSelected) host.defaultRatio else host.highlightColor)

        // Only a positive overlayRes shows the overlay. Otherwise the view is hidden, so a
        // recycled row does not keep an earlier overlay.
        if (suffixId > 0) {
            binding.ivCropAdapter.show()
            binding.ivCropAdapter.setImageResource(suffixId)
            binding.ivCropAdapter.setColorFilter(if (isSelected) whiteColor else blackColor)
        } else {
            binding.ivCropAdapter.hide()
        }

    }
}
