/*
 * Creates and binds the 4x5 crop-ratio cell for CropRatioAdapter, which supplies the selected
 * position, the tint colors and the context. A cell is selected when its bind position equals
 * host.selectedPosition. That one flag picks the colors of the text, the icon and the overlay.
 */
package app.editor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.model.CropRatioItem
import app.ui.view.hide
import app.ui.view.show
import com.alnolix.midaza.databinding.ItemCropRatio4x5LayoutBinding
import midaza.bodyeditor.faceapp.R
import com.chad.library.adapter4.BaseMultiItemAdapter

class CropRatio4x5Delegate(val host: CropRatioAdapter) : BaseMultiItemAdapter.OnMultiItemAdapterListener<CropRatioItem, RecyclerView.ViewHolder> {

    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CropRatioAdapter.CropRatio4x5ViewHolder(
            ItemCropRatio4x5LayoutBinding.inflate(LayoutInflater.from(context), parent, false)
        )
    }

    override fun onBind(holder: RecyclerView.ViewHolder, position: Int, item: CropRatioItem?) {
        // This cast throws if the adapter hands this delegate another holder type. A
        // null item leaves the holder as it was last bound.
        holder as CropRatioAdapter.CropRatio4x5ViewHolder
        item ?: return
        holder.binding.run {
            val overLay = item.overlayRes
            // White and black are resolved through the host again on every bind.
            val whiteColor = ColorResolver.resolveColor(host, R.color.white)
            val blackColor = ColorResolver.resolveColor(host, R.color.black)
            val selected = position == host.selectedPosition
            RatioTextBinder.bind(host.context, item.title, holder.binding.ratioText)
            ivIcon.setImageResource(item.iconRes)
            ratioText.setTextColor(
                if (selected) whiteColor else blackColor
            )
            ivIcon.setColorFilter(
                if (selected) host.selectedColor else host.unselectedColor
            )
            // An overlayRes of 0 or less means there is no overlay, so the view is hidden.
            // Otherwise the overlay is shown and tinted like the text: white when selected, black
            // otherwise.
            if (overLay > 0) {
                ivCropAdapter.show()
                ivCropAdapter.setImageResource(overLay)
                ivCropAdapter.setColorFilter(
                    if (selected) whiteColor else blackColor
                )
            } else {
                ivCropAdapter.hide()
            }
        }
    }
}
