/*
 * Binds blur options as thumbnail rows: a zero-padded number label on the item's color, a lock
 * badge, an optional cover loaded with Glide, and an overlay on the selected row. Every item must
 * be a BlurItemLists.BlurItem. showLabels and showCovers decide what each bind fills in.
 * selectedPosition, changed through selectItemById, decides which single row shows the overlay,
 * and a change redraws only the old and new rows.
 */
package app.editor.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import app.billing2.SubscriptionManager
import app.curve.BlurItemLists
import app.edit.BrushProperty
import app.image.DisplayUtils
import app.ui.view.hide
import app.ui.view.show
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.ItemBlurThubnailBinding
import com.alnolix.midaza.server.AppUrl
import com.alnolix.midaza.utils.normal.ResourceUrlResolver
import com.bumptech.glide.load.engine.DiskCacheStrategy
import midaza.bodyeditor.faceapp.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners

class BlurThumbnailAdapter : BaseQuickAdapter<Any, RecyclerView.ViewHolder>() {

    /**
     * The 6dp and 4dp corner radii are converted to pixels once, when the adapter is built, using
     * the application context.
     */
    @JvmField
    val coverRadius =
        DisplayUtils.dpToPx(AppApplication.mContext, 6f).toFloat()
    @JvmField
    val labelRadius =
        DisplayUtils.dpToPx(AppApplication.mContext, 4f).toFloat()
    /**
     * -1 means no row shows the selection overlay.
     */
    @JvmField
    var selectedPosition: Int = -1

    /** Rows show their number label and their cover image only when these are set. */
    var showLabels = false
    var showCovers = false

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = ItemBlurThubnailBinding.inflate(LayoutInflater.from(context), parent, false)
        val holder = BlurThumbnailHolder(binding.root)
        holder.binding = binding
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, data: Any?) {
        holder as BlurThumbnailHolder
        val blurItem = data as BlurItemLists.BlurItem?
        val binding = holder.binding

        // color
        blurItem?.let {
            val colorHex = it.color
            val label = binding.label
            // The number comes from the holder's absolute adapter position rather than the bind
            // position, plus one, padded to two digits: position 0 gives "01" and position 11
            // gives "12".
            val absoluteAdapterPosition = holder.absoluteAdapterPosition
            val labelText = (absoluteAdapterPosition + 1).let { itemNumber ->
                if (itemNumber < 10) {
                    "0$itemNumber"
                } else {
                    "$itemNumber"
                }
            }
            // With showLabels false the label is hidden, but the color background below is still
            // applied.
            if (!showLabels || TextUtils.isEmpty(labelText)) {
                label.visibility = View.GONE
            } else {
                label.text = labelText
                label.visibility = View.VISIBLE
            }
            // item.color must be a string Color.parseColor accepts, such as #RRGGBB, or the bind
            // throws IllegalArgumentException. An empty or null color removes the background, so a
            // recycled label drops an earlier item's color.
            if (!TextUtils.isEmpty(colorHex)){
                label.setBackgroundDrawable(GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    cornerRadius = labelRadius
                    setColor(Color.parseColor(colorHex))
                })
            } else {
                label.background = null
            }
        }
        blurItem?.let {
            // vip标识
            if (SubscriptionManager.getInstance(context).isFeatureAllowed(it.unlockType, it.key)) {
                holder.binding.unlockLogo.visibility = View.GONE
            } else {
                holder.binding.unlockLogo.visibility = View.VISIBLE
            }
        }
        blurItem?.takeIf { showCovers }?.let {
            val coverUrl = it.thumbnailUrl
            // Cover
            with(binding.cover) {
                // Clipping to the outline makes the view draw only inside the outline
                // FilterCoverOutline gives, on top of the rounded corners Glide applies to the
                // bitmap.
                clipToOutline = true
                outlineProvider = FilterCoverOutline(this@BlurThumbnailAdapter)
                val context = this@BlurThumbnailAdapter.context
                // The URL first goes through AppUrl.replaceHost. If the result is an http or https
                // URL, Glide loads it directly; otherwise it goes through
                // ResourceUrlResolver.resolve with the application context. RESOURCE caches the
                // transformed image, which is CenterInside followed by coverRadius corners on all
                // four sides.
                Glide.with(context).load(
                    if (URLUtil.isNetworkUrl(AppUrl.replaceHost(coverUrl))) {
                        AppUrl.replaceHost(coverUrl)
                    } else {
                        ResourceUrlResolver.resolve(
                            AppApplication.mContext,
                            AppUrl.replaceHost(coverUrl)
                        )
                    }
                ).placeholder(R.drawable.icon_place_holder)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .transform(
                        CenterInside(),
                        GranularRoundedCorners(coverRadius, coverRadius, coverRadius, coverRadius)
                    )
                    .into(binding.cover)
            }

        }
        // The overlay test uses the absolute adapter position, so a holder with no current
        // position (-1) never shows it.
        val absoluteAdapterPosition = holder.absoluteAdapterPosition
        if (selectedPosition >= 0 && absoluteAdapterPosition >= 0 && selectedPosition == absoluteAdapterPosition) {
            binding.overLayer.show()
        } else {
            binding.overLayer.hide()
        }
    }

    fun selectItemById(item: BrushProperty): Int {
        val oldPosition = selectedPosition
        val newPosition = items.indexOfFirst {
            (it as BlurItemLists.BlurItem).id == item.type
        }
        // As in BlurIconAdapter, -1 from no id matching item.type clears the selection, and an
        // unchanged position triggers no redraw.
        if (oldPosition != newPosition) {
            selectedPosition = newPosition

            // 更新选中状态
            if (selectedPosition >= 0) {
                notifyItemChanged(selectedPosition)
            }

            // 更新取消选中状态
            notifyItemChanged(oldPosition)
        }
        return selectedPosition
    }

    inner class BlurThumbnailHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Assigned in onCreateViewHolder before the holder is returned.
         */
        lateinit var binding: ItemBlurThubnailBinding
    }
}
