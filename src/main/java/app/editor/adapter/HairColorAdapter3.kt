/*
 * Adapter for a list of hair edit options, where each row shows a name, a cover image, a lock
 * badge and a selection frame. selectedPosition is the state shared across binds:
 * setSelectedPosition changes it and rebinds the old and new rows, and onBindViewHolder draws the
 * frame only on the row whose adapter position matches it. findPositionByType turns a type string
 * into a position that callers can pass to setSelectedPosition.
 */
package app.editor.adapter

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.background.ColorCacheHolder
import app.billing2.SubscriptionManager
import app.curve.HairEditOptions
import app.image.DisplayUtils
import app.ui.view.DimensionUtils
import app.ui.view.hide
import app.ui.view.makeInvisible
import app.ui.view.show
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.ItemHairColorLayoutBinding
import com.chad.library.adapter4.BaseQuickAdapter
class HairColorAdapter3 : BaseQuickAdapter<HairEditOptions.HairEditItem, RecyclerView.ViewHolder>() {

    val cornerRadius =
        DisplayUtils.dpToPx(AppApplication.mContext, 6f)
    /**
     * Starts at 0, so the first row is framed until a caller picks another row.
     */
    @JvmField
    var selectedPosition = 0

    init {
        val spacing = DisplayUtils.dpToPx(AppApplication.mContext, 4f)
    }

    class HairColorHolder(view: View) : RecyclerView.ViewHolder(view) {
        lateinit var binding: ItemHairColorLayoutBinding
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: HairEditOptions.HairEditItem?) {
        holder as HairColorHolder
        val binding = holder.binding

        binding.label.makeInvisible()
        item?.run {
            binding.name.text = context.getString(titleRes)
            // The badge shows only for non-pro users and only at access levels 2 or 5. Every other
            // case hides it, so a recycled row never keeps a stale badge.
            if (!SubscriptionManager.getInstance12(context).isPro()) {
                val unlockRes = getAccessLevel()
                if (unlockRes == 2 || unlockRes == 5) {
                    binding.unlockLogo.show()
                } else {
                    binding.unlockLogo.hide()
                }
            } else {
                binding.unlockLogo.hide()
            }
        }

        item?.run {
            binding.cover.clipToOutline = true
            binding.cover.outlineProvider = CoverOutlineProvider(this@HairColorAdapter3)
            binding.cover.setImageResource(iconRes)
        }

        // absoluteAdapterPosition is -1 for a holder no longer in the adapter. That fails the >= 0
        // check, so such a row hides its frame.
        val curPos = holder.absoluteAdapterPosition
        if (
            selectedPosition >= 0 &&
            curPos >= 0 &&
            selectedPosition == curPos
        ) {
            binding.overLayer.show()
            (binding.overLayer.background as? GradientDrawable)?.run {
                val strokeWdith = DimensionUtils.dpToPixels(2f)
                val dominantColor =
                    ColorCacheHolder.getInstance().dominantColor
                setStroke(strokeWdith.toInt(), dominantColor)
                binding.overLayer.background = this
            }
        } else {
            binding.overLayer.hide()
        }
    }

    override fun onCreateViewHolder(
        parent: Context,
        container: ViewGroup,
        index: Int
    ): RecyclerView.ViewHolder {
        // 创建 ViewBinding
        val binding = ItemHairColorLayoutBinding
            .inflate(LayoutInflater.from(parent), container, false)
        val holder = HairColorHolder(binding.root)
        // 将 binding 存到 ViewHolder
        holder.binding = binding
        return holder
    }

    fun findPositionByType(hairEditType: String): Int {
        return items.indexOfFirst { item ->
            TextUtils.equals(item.hairEditType, hairEditType)
        }.let {
            // No match gives -1, and an empty list does too, so the result falls back to 0. For
            // example, with types ["a", "b"], looking up "b" gives 1 and looking up "z" gives 0.
            return it.takeIf { it >= 0 } ?: 0
        }
    }

    /**
     * Both rows are rebound only on a real change. Moving from 2 to 5 notifies row 5 and then row
     * 2, while a negative position only rebinds the old row.
     */
    fun setSelectedPosition(position: Int) {
        if (selectedPosition != position) {
            val lastPreviewIndex = selectedPosition
            selectedPosition = position
            if (position >= 0) {
                notifyItemChanged(position)
            }
            notifyItemChanged(lastPreviewIndex)
        }
    }
}
