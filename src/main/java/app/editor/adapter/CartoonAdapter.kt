/*
 * Shows cartoon thumbnails in a list with rounded covers, a lock badge for non-subscribers and a
 * highlight on one selected row. Each row's height is the layout's own height, captured when the
 * holder is created, plus extraItemHeight, and it is reapplied on every bind. The selected row
 * gets a stroke in the cached dominant color, and setOverlayVisible toggles a tinted fill and a
 * retry icon on that row.
 */
package app.editor.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.background.ColorCacheHolder
import com.chad.library.adapter4.BaseQuickAdapter
import app.billing2.SubscriptionManager
import explore.config.CartoonBean
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.ItemCartoonImageLayoutBinding
import app.image.DisplayUtils
import app.ui.view.DimensionUtils
import app.ui.view.ViewVisibilityUtils

class CartoonAdapter : BaseQuickAdapter<CartoonBean, RecyclerView.ViewHolder>() {
    /**
     * Corner radius in pixels, converted from 6 dp with the application context at construction.
     */
    val cornerRadius = DisplayUtils.dpToPx(AppApplication.appContext, 6F)

    // ===== 选中 Overlay 相关 =====
    var selectedPosition = RecyclerView.NO_POSITION // 当前选中的 item position
    var hasOverlay = false      // 是否显示半透明 overlay + retry icon

    /** Extra height (px) each row gets on top of its layout's own. */
    var extraItemHeight = 0

    /**
     * notifyDataSetChanged makes every row rebind and pick up the new height.
     */
    fun setItemLayoutHeight(extra: Int) {
        extraItemHeight = extra
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(context)
        val binding = ItemCartoonImageLayoutBinding.inflate(inflater, parent, false)
        // Captured before any extra is added, so repeated binds never stack it. A null
        // layoutParams or a non-positive height such as MATCH_PARENT or WRAP_CONTENT leaves 0,
        // which turns resizing off for this holder.
        val baseHeight = binding.root.layoutParams?.height ?: 0
        return CartoonHolder(binding.root).also {
            it.binding = binding
            it.baseHeight = baseHeight
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: CartoonBean?) {
        val h = holder as CartoonHolder
        var cartoon: CartoonBean = item ?: return
        val b = h.binding
        // For example, a 200 px base with extraItemHeight 40 gives 240 px, and a later bind with 0
        // restores 200.
        if (h.baseHeight > 0) h.itemView.layoutParams?.let { it.height = h.baseHeight + extraItemHeight }
        // The lock badge shows only for a non-Pro user on an item whose unlockType is 2.
        if (!SubscriptionManager.getInstance(context)
                .isPro() && cartoon.unlockType == 2
        ) {
            b.unlockLogo.let { ViewVisibilityUtils.show(it) }
        } else {
            b.unlockLogo.let { ViewVisibilityUtils.hide(it) }
        }

        b.containerCover.clipToOutline = true
        b.containerCover.outlineProvider = CardOutlineProvider2(this)
        val context = this.context
        Glide.with(context)
            .load(cartoon.thumbnailImagePath)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(b.cover)

        // Selection is matched against the holder's absolute adapter position rather than the
        // position argument.
        val pos = h.absoluteAdapterPosition // 使用 RecyclerView 对象的方法获取位置
        if (selectedPosition >= 0 && pos >= 0 && selectedPosition == pos) {
            b.overLayer.let { ViewVisibilityUtils.show(it) }
            val bg = b.overLayer.background
            // If the background is not a GradientDrawable, the overlay shows as inflated, with no
            // stroke or fill applied.
            if (bg is GradientDrawable) {
                // mutate() gives this view its own drawable state, so the stroke and fill set here
                // do not carry over to other views sharing the same background resource.
                val gd = bg.mutate() as GradientDrawable
                val strokeColor = ColorCacheHolder.getInstance().dominantColor
                val strokeWidth = DimensionUtils.toPx(2F)
                gd.setStroke(strokeWidth.toInt(), strokeColor)

                // 0.6 × 255 = 153.0, which truncates to 153 (0x99) and replaces the stroke color's
                // alpha, so 0xFF3366CC becomes 0x993366CC.
                val alpha = (0.6f * 255).toInt()
                val colorOver =
                    (alpha.coerceIn(0, 255) shl 24) or (strokeColor and 0x00FFFFFF)
                // Without hasOverlay the fill is transparent, leaving only the border, and the
                // retry icon is hidden.
                val color = if (hasOverlay) {
                    val overloadIcon: ImageView = b.retryView
                    overloadIcon.let { ViewVisibilityUtils.show(it) }
                    colorOver
                } else {
                    b.retryView.let { ViewVisibilityUtils.hide(it) }
                    Color.TRANSPARENT
                }

                gd.setColor(color)
                b.overLayer.background = gd
            }
        } else {
            b.overLayer.let { ViewVisibilityUtils.hide(it) }
            b.retryView.let { ViewVisibilityUtils.hide(it) }
        }
    }

    // ===== 数据与选中控制 =====

    public fun getSelectedItem(): CartoonBean? {
        return if (selectedPosition >= 0 && selectedPosition < items.size) {
            items[selectedPosition]
        } else {
            null
        }
    }

    /**
     * Ignored while no valid row is selected, which leaves hasOverlay unchanged; otherwise only
     * the selected row is rebound.
     */
    fun setOverlayVisible(visible: Boolean) {
        if (selectedPosition >= 0 && selectedPosition < items.size) {
            hasOverlay = visible
            notifyItemChanged(selectedPosition)
        }
    }

    /**
     * binding and baseHeight are filled in by onCreateViewHolder right after construction.
     */
    class CartoonHolder(view: View) : RecyclerView.ViewHolder(view) {
        lateinit var binding: ItemCartoonImageLayoutBinding
        var baseHeight = 0
    }

}
