/*
 * Creates and binds the 1x1 expand-ratio cell for ExpandRatioAdapter, which supplies the selected
 * index, the tint colors and the context. A cell is selected when its bind position equals
 * host.selectedIndex.
 */
package app.editor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.model.ExpandRatioItem
import com.alnolix.midaza.databinding.ItemExpandRatio1x1LayoutBinding
import midaza.bodyeditor.faceapp.R
import com.chad.library.adapter4.BaseMultiItemAdapter

class ExpandRatio1x1Delegate(val host: ExpandRatioAdapter) :
    BaseMultiItemAdapter.OnMultiItemAdapterListener<ExpandRatioItem, RecyclerView.ViewHolder> {
    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ExpandRatioAdapter.ExpandRatio1x1AltViewHolder(
            ItemExpandRatio1x1LayoutBinding.inflate(LayoutInflater.from(context), parent, false)
        )
    }

    override fun onBind(holder: RecyclerView.ViewHolder, position: Int, item: ExpandRatioItem?) {
        // This cast throws on a mismatched holder type. A null item skips binding and
        // leaves the old content.
        holder as ExpandRatioAdapter.ExpandRatio1x1AltViewHolder
        item ?: return

        holder.binding.run {
            val whiteColor = ColorResolver.resolveColor(host, R.color.white)
            val blackColor = ColorResolver.resolveColor(host, R.color.black)
            // When selected, the text turns white and the icon takes highlightColor. Otherwise the
            // text is black and the icon takes defaultRatio. White and black are resolved through
            // the host on each bind.
            val selected = position == host.selectedIndex
            RatioTextBinder.bind(host.context, item.title, holder.binding.ratioText)
            ivIcon.setImageResource(item.iconRes)
            ratioText.setTextColor(
                if (selected) whiteColor else blackColor
            )
            ivIcon.setColorFilter(
                if (selected) host.highlightColor else host.defaultRatio
            )
        }
    }
}
