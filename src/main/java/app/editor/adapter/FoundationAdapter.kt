/*
 * Shows foundation shades as numbered thumbnail tiles with a selection overlay. Both the number
 * label and the overlay use the holder's absoluteAdapterPosition, not the realPosition passed in.
 * selectedPosition is only read during binding, so whoever changes it must also have the old and
 * new rows rebound.
 */
package app.editor.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import app.image.DisplayUtils
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import app.ui.view.hide
import app.ui.view.show
import com.bumptech.glide.Glide
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.data.itembean.skin.SkinFoundationEntity
import com.alnolix.midaza.databinding.ItemBaseResourceLoadLayoutBinding
import com.alnolix.midaza.utils.normal.ResourceUrlResolver
import midaza.bodyeditor.faceapp.R

/**
 * 底妆
 */
class FoundationAdapter : BaseQuickAdapter<SkinFoundationEntity, RecyclerView.ViewHolder>() {
    /**
     * Starts at 0, so the first tile is highlighted; a negative value matches no tile.
     */
    var selectedPosition = 0
    val cornerRadius = DisplayUtils.dpToPx(AppApplication.mContext, 6f).toFloat()

    private val wh = DisplayUtils.dpToPx(AppApplication.mContext, 4f)

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemBaseResourceLoadLayoutBinding.inflate(LayoutInflater.from(context), parent, false)
        return FoundationViewHolder(binding.root).apply {
            this.binding = binding
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, realPosition: Int, item: SkinFoundationEntity?) {
        val vh = holder as FoundationViewHolder
        val binding = vh.binding

        val label = binding.label
        val absoluteAdapterPosition = vh.absoluteAdapterPosition
        // Position 0 gets no label, and the label is hidden. Positions 1 to 9 are zero-padded, so
        // 7 shows 07. Positions 10 and above show as is, so 12 shows 12.
        val t = if (absoluteAdapterPosition == 0) {
            ""
        } else if (absoluteAdapterPosition < 10) {
            "0${absoluteAdapterPosition}"
        } else {
            "$absoluteAdapterPosition"
        }

        if (TextUtils.isEmpty(t)) {
            label.visibility = View.GONE
        } else {
            label.visibility = View.VISIBLE
            label.text = t
        }

        item?.run {
            binding.cover.apply {
                clipToOutline = true
                outlineProvider = RoundRectOutlineProvider22(this@FoundationAdapter)
            }

            // A thumbnail that is a network URL loads directly; anything else goes through
            // ResourceUrlResolver first. The none item is fitted with CenterInside so its whole
            // icon shows, while other shades are cropped to fill with CenterCrop. Both get the
            // same rounded corners.
            Glide.with(context)
                .load(
                    if (URLUtil.isNetworkUrl(this.thumbnail))
                        this.thumbnail
                    else
                        ResourceUrlResolver.resolve(AppApplication.mContext, this.thumbnail)
                )
                .placeholder(R.drawable.icon_place_holder)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .apply {
                    (if (this@run.isNone)
                        transform(CenterInside(), GranularRoundedCorners(cornerRadius, cornerRadius, cornerRadius, cornerRadius))
                    else
                        transform(CenterCrop(), GranularRoundedCorners(cornerRadius, cornerRadius, cornerRadius, cornerRadius))).into(binding.cover)
                }
        }
        // absoluteAdapterPosition is negative while the holder has no position, and the check
        // below treats that as not selected.
        val pos = vh.absoluteAdapterPosition

        if (selectedPosition >= 0 && pos >= 0 && selectedPosition == pos) {
            binding.overLayer.show()
        } else {
            binding.overLayer.hide()
        }
    }

    inner class FoundationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var binding: ItemBaseResourceLoadLayoutBinding
    }
}
