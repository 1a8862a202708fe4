/*
 * Lists hair edit options as icon tiles, each with a name, a lock badge for gated options and a
 * selection overlay. The selected tile's overlay gets a 2 dp stroke in the current dominant color
 * from ColorCacheHolder. indexOfHairEditType turns a type string into a row index, and
 * updateSelectedPosition moves the highlight by rebinding the old and new rows.
 */
package app.editor.adapter

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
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

/**
 *  头发编辑选项
 */
class HairColorAdapter2 : BaseQuickAdapter<HairEditOptions.HairEditItem, RecyclerView.ViewHolder>() {
    /**
     * An Int here, in pixels converted from 6 dp.
     */
    val cornerRadius = DisplayUtils.dpToPx(AppApplication.mContext, 6f)
    private val wh = DisplayUtils.dpToPx(AppApplication.mContext, 4f)
    var selectedPosition = 0
    var lastSelected = 0

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemHairColorLayoutBinding.inflate(LayoutInflater.from(context), parent, false)
        return HairColorViewHolder(binding.root).apply {
            this.binding = binding
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, realPosition: Int, item: HairEditOptions.HairEditItem?) {
        val vh = holder as HairColorViewHolder
        val binding = vh.binding

        // The label is kept invisible on every row, so it still takes up space.
        binding.label.makeInvisible()
        item?.let {
            binding.name.setText(context.getString(it.titleRes))

            // Pro users never see the lock. Other users see it for access levels 2 and 5 only, so
            // level 3 stays unlocked.
            val v = if (!SubscriptionManager.getInstance(context).isPro) {
                val t = it.getAccessLevel()
                t == 2 || t == 5
            } else {
                false
            }
            if (v) {
                binding.unlockLogo.show()
            } else {
                binding.unlockLogo.hide()
            }
        }

        item?.run {
            binding.cover.apply {
                clipToOutline = true
                outlineProvider = RoundRectOutlineProvider3(this@HairColorAdapter2)
            }
            binding.cover.setImageResource(this.iconRes)
        }
        val pos = vh.absoluteAdapterPosition

        if (selectedPosition >= 0 && pos >= 0 && selectedPosition == pos) {
            binding.overLayer.show()
            (binding.overLayer.background as? GradientDrawable)?.let {
                it.setStroke(DimensionUtils.dpToPixels(2f).toInt(), ColorCacheHolder.getInstance().dominantColor)
                binding.overLayer.background = it
            }
        } else {
            binding.overLayer.hide()
        }
    }

    /**
     * Returns the first index whose hairEditType matches. An unknown type yields 0, which looks
     * the same as a match at the first row.
     */
    fun indexOfHairEditType(hairEditType: String): Int {
        val listData = items
        listData.forEachIndexed { index, item ->
            if (TextUtils.equals(item.hairEditType, hairEditType)) {
                return index
            }
        }
        return 0
    }

    /**
     * Rebinds the new row when it is non-negative and always rebinds the previous one. For
     * example, moving from 1 to 4 refreshes rows 4 and 1.
     */
    fun updateSelectedPosition(newSelectedPosition: Int) {
        if (selectedPosition != newSelectedPosition) {
            val tmp = selectedPosition
            selectedPosition = newSelectedPosition
            if (newSelectedPosition >= 0) {
                notifyItemChanged(newSelectedPosition)
            }
            notifyItemChanged(tmp)
        }
    }

    inner class HairColorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var binding: ItemHairColorLayoutBinding
    }
}
