/*
 * Binds sticker package entries into rows with a rounded thumbnail and a two-digit number label.
 * coverRadius, labelRadius and labelColor are plain properties that the caller sets before rows
 * bind. Both radii start at 0, which gives square corners. A missing labelColor falls back to a
 * built-in colour. Glide loads each thumbnail with a centre crop, rounded corners and full disk
 * caching, then places it in the cover.
 */
package app.editor.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.alnolix.midaza.databinding.ItemStickerPackageInfoLayoutBinding
import explore.config.StickerBean
import midaza.bodyeditor.faceapp.R
import com.chad.library.adapter4.BaseQuickAdapter
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners

class StickerInfoAdapter(ctx:Int): BaseQuickAdapter<Any, RecyclerView.ViewHolder>() {
    class StickerInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var binding: ItemStickerPackageInfoLayoutBinding
    }

    /**
     * Passed to Color.parseColor on every bind. A non-empty value must therefore be a colour
     * string that parseColor accepts, or binding throws. Null or empty uses the default.
     */
    var labelColor: String? = null
    /**
     * The thumbnail corner radius in pixels; at 0, Glide rounds nothing.
     */
    var coverRadius: Float = 0F
    /**
     * The label background corner radius in pixels; at 0, the label is a plain rectangle.
     */
    var labelRadius: Float = 0F
    var spacing: Int = 0

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemStickerPackageInfoLayoutBinding.inflate(LayoutInflater.from(context), parent, false)
        return StickerInfoViewHolder(binding.root).apply { this.binding = binding }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, data: Any?) {
        holder as StickerInfoViewHolder
        // A null item returns early and leaves the row as it was last bound.
        var item = data as StickerBean? ?: return
        val binding = holder.binding

        binding.cover.run {
            clipToOutline = true
            outlineProvider = FooterOutlineProvider(this@StickerInfoAdapter)
            val radius = coverRadius
            // DiskCacheStrategy.ALL keeps both the source image and the cropped, rounded result on
            // disk.
            Glide.with(this@StickerInfoAdapter.context)
                .load(item.thumbnail)
                .placeholder(R.drawable.icon_place_holder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(CenterCrop(), GranularRoundedCorners(radius, radius, radius, radius))
                .into(binding.cover)
        }

        binding.label.run {
            // The label is the one-based adapter position padded to two digits. Position 4 gives
            // "05" and position 12 gives "13".
            text = "${holder.absoluteAdapterPosition + 1}".let {
                if ((holder.absoluteAdapterPosition + 1) < 10) "0$it" else it
            }

            // A new rounded background is built on every bind, so a change to labelRadius or
            // labelColor shows on the next rebind.
            background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = labelRadius
                setColor(Color.parseColor(if (TextUtils.isEmpty(labelColor)) "#aa000000" else labelColor))
            }
        }
    }

}
