/*
 * Shows SkinFoundationEntity thumbnails in rounded covers, each with a zero-padded index label and
 * a selection overlay. Each bind derives the label and the overlay from the holder's
 * absoluteAdapterPosition, not from the position argument. It loads the thumbnail through Glide,
 * passing names that are not network URLs through ResourceUrlResolver first. Rounding comes from
 * two sources that share outlineRadius: the cover's outline clip and Glide's
 * GranularRoundedCorners transform. selectedPosition starts at 0, so the first row is marked until
 * a caller changes it and refreshes the rows.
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
import app.ui.view.ViewVisibilityUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.data.itembean.skin.SkinFoundationEntity
import com.alnolix.midaza.databinding.ItemBaseResourceLoadLayoutBinding
import com.alnolix.midaza.utils.normal.ResourceUrlResolver
import midaza.bodyeditor.faceapp.R
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners

class SkinFoundationAdapter : BaseQuickAdapter<SkinFoundationEntity, RecyclerView.ViewHolder>() {

    /**
     * 6 dp converted to pixels once, at construction. RoundOutlineProvider2 reads this value for
     * the clip.
     */
    val outlineRadius =
        DisplayUtils.dpToPx(AppApplication.appContext, 6f).toFloat()

    init {
        DisplayUtils.dpToPx(AppApplication.appContext, 4f)
    }

    /**
     * Compared only at bind time, so changing it needs notify calls for the old row and the new
     * row.
     */
    var selectedPosition: Int = 0

    var ringWidth: Int = 0

    /** Position of the "none" foundation (the entity with isNone), -1 when the list has none. */
    val noneIndex: Int get() = items.indexOfFirst { it.isNone }

    inner class SkinFoundationHolder(view: View?) : RecyclerView.ViewHolder(view!!) {
        lateinit var binding: ItemBaseResourceLoadLayoutBinding
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = ItemBaseResourceLoadLayoutBinding.inflate(
            LayoutInflater.from(context),
            parent,
            false
        )
        val baseHolder = SkinFoundationHolder(binding.root)
        baseHolder.binding = binding
        return baseHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: SkinFoundationEntity?) {
        val baseHolder = holder as SkinFoundationHolder
        val binding: ItemBaseResourceLoadLayoutBinding = baseHolder.binding

        // Set label text, zero-padded below 10; the first item has no label
        val labelText = when {
            baseHolder.absoluteAdapterPosition == 0 -> ""
            baseHolder.absoluteAdapterPosition < 10 -> "0${baseHolder.absoluteAdapterPosition}" // 01, 02, 03, ...
            else -> "${baseHolder.absoluteAdapterPosition}"
        }
        
        // An empty label hides the view with GONE so it takes no space. Any other label sets the
        // view back to visible, which a recycled holder needs after showing row 0.
        if (TextUtils.isEmpty(labelText)) {
            binding.label.visibility =    View.GONE
        } else {
            binding.label.text = labelText
            binding.label.visibility = View.VISIBLE
        }

        // A null item skips the cover entirely, so a recycled cover keeps its previous image.
        if (item != null) {
            binding.cover.apply {
                clipToOutline = true
                outlineProvider = RoundOutlineProvider2(this@SkinFoundationAdapter)
            }

            item.thumbnail.let {
                Glide.with(context)
                    .load(
                        if (URLUtil.isNetworkUrl(it)) {
                            it
                        } else {
                            ResourceUrlResolver.resolveUrl(AppApplication.appContext, it)
                        }
                    )
                    .placeholder(R.drawable.icon_place_holder)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .transform(
                        if (item.isNone) {
                            CenterInside()
                        } else {
                            CenterCrop()
                        },
                        GranularRoundedCorners(outlineRadius, outlineRadius, outlineRadius, outlineRadius)
                    )
                    .into(binding.cover)
            }
        }

        // absoluteAdapterPosition is -1 when the holder has no adapter position, so such a row
        // never shows the overlay.
        if (selectedPosition >= 0 && baseHolder.absoluteAdapterPosition >= 0 && selectedPosition == baseHolder.absoluteAdapterPosition) {
            ViewVisibilityUtils.show(binding.overLayer)
        } else {
            ViewVisibilityUtils.hide(binding.overLayer)
        }
    }
}
