/*
 * Shows text frame presets as rounded thumbnails with a name, a stroked overlay on the selected
 * row and a lock badge on gated items. setSelectedPosition records the selection and rebinds the
 * rows that change. onBindViewHolder loads the thumbnail through Glide, compares the holder's
 * absolute position with selectedPosition and asks unlockChecker whether a shown item is unlocked.
 * cornerRadius and strokeWidth are converted from dp once, when the adapter is built.
 */
package app.editor.adapter

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.ItemResTextFrameLayoutBinding
import app.background.ColorCacheHolder
import app.collage.PresetItem
import app.image.DisplayUtils
import app.ui.edit.ItemFilter2
import app.ui.view.hide
import app.ui.view.show
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.chad.library.adapter4.BaseQuickAdapter
import midaza.bodyeditor.faceapp.R

class ResTextFrameAdapter : BaseQuickAdapter<PresetItem, RecyclerView.ViewHolder>() {

    @JvmField
    var selectedPosition: Int = 0

    /**
     * While this is null no item counts as unlocked, so every item with show set keeps its lock
     * badge.
     */
    var unlockChecker: ItemFilter2? = null

    /**
     * A 6 dp radius in pixels, used on all four corners by the Glide rounding transform.
     */
    val cornerRadius = DisplayUtils.dpToPx(AppApplication.mContext, 6f).toFloat()

    /**
     * A 2 dp width in pixels for the stroke on the selected row's overlay.
     */
    val strokeWidth = DisplayUtils.dpToPx(AppApplication.mContext, 2f)

    /**
     * Passing the current position does nothing. For example, moving from 3 to 7 rebinds rows 7
     * and 3, and a negative new position skips the rebind of the new row.
     */
    fun setSelectedPosition(position: Int) {
        if (selectedPosition != position) {
            val oldPosition = selectedPosition
            selectedPosition = position
            if (position >= 0) {
                notifyItemChanged(position)
            }
            notifyItemChanged(oldPosition)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: PresetItem?) {
        val viewHolder = holder as ResTextFrameHolder
        item ?: return
        with(viewHolder.binding) {
            // Clipping and the outline provider are set on every bind, so each recycled view gets
            // them again.
            cover.clipToOutline = true
            cover.outlineProvider = RoundOutlineProvider4 (this@ResTextFrameAdapter)
            Glide.with(context).load(item.iconRes)
                .placeholder(R.drawable.icon_place_holder)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .transform(CenterInside(), GranularRoundedCorners(cornerRadius, cornerRadius, cornerRadius, cornerRadius))
                .into(cover)
            // This uses the holder's absolute adapter position, not the position argument. Both
            // this value and selectedPosition must be non-negative, so a holder without a position
            // (-1) is never drawn as selected.
            val curPosition = viewHolder.absoluteAdapterPosition
            if (selectedPosition >= 0 && curPosition >= 0 &&
                selectedPosition == curPosition) {
                overLayer.show()
                (overLayer.background as? GradientDrawable)?.apply {
                    val hasBitmaps = ColorCacheHolder.getInstance()
                    this.setStroke(strokeWidth, hasBitmaps.dominantColor)
                    overLayer.background = this
                }
            } else {
                overLayer.hide()
            }

            name.text = context.getString(item.titleRes)

            // The lock badge is hidden when show is false. Otherwise it is hidden only when
            // unlockChecker matches the item, so show set with a null checker leaves it visible.
            if(item.show) {
                val unlock = unlockChecker?.matches(item) == true
                if(unlock) {
                    unlockLogo.hide()
                } else {
                    unlockLogo.show()
                }
            } else {
                unlockLogo.hide()
            }
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemResTextFrameLayoutBinding.inflate(LayoutInflater.from(context), parent, false)
        val holder = ResTextFrameHolder(binding.root)
        // binding is lateinit, so it has to be set before the holder is returned and bound.
        holder.binding = binding
        return holder
    }

    class ResTextFrameHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var binding: ItemResTextFrameLayoutBinding
    }

}
