/*
 * Binds refine-tool rows: a name, a lock badge, a cover thumbnail and a selection frame. A full
 * bind sets all of these. A partial bind that carries the payload_selected payload redraws only
 * the frame, so callers moving the selection can notify just the old and new rows. selectedIndex
 * decides which row is framed, and clickable gates taps before they reach the base click handling.
 */
package app.editor.adapter

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.background.ColorCacheHolder
import app.billing2.SubscriptionManager
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.ItemRefineLayoutBinding
import app.curve.RefineItemList
import com.chad.library.adapter4.BaseQuickAdapter
import app.image.DisplayUtils
import app.ui.view.hide as gone
import app.ui.view.makeInvisible as setInvisible
import app.ui.view.show as visible

class RefineAdapter : BaseQuickAdapter<Any, RecyclerView.ViewHolder>() {
    /**
     * Changing this redraws nothing by itself; the affected rows must be notified before the frame
     * moves.
     */
    var selectedIndex = 0
    var pendingIndex = -1

    /** While false, taps on rows are dropped (the refine page clears it until its entry step has run). */
    var clickable = true

    override fun onItemClick(v: View, position: Int) {
        if (clickable) super.onItemClick(v, position)
    }
    /**
     * 6dp in pixels, computed once per adapter.
     */
    val coverRadius: Float =
        DisplayUtils.dpToPx(AppApplication.mContext, 6f).toFloat()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int, item: Any?) {
        bindContent(holder as RefineViewHolder, i, item as RefineItemList.RefineItem?)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        i: Int,
        item: Any?,
        payloads: List<Any>
    ) {
        val viewHolder = holder as RefineViewHolder
        val refineItem = item as RefineItemList.RefineItem?
        if (payloads.contains("payload_selected")) {
            updateSelection(viewHolder, i)
        } else {
            bindContent(viewHolder, i, refineItem)
        }
    }

    override fun onCreateViewHolder(
        context: Context, parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = ItemRefineLayoutBinding.inflate(LayoutInflater.from(context), parent, false)
        return RefineViewHolder(binding)
    }

    private fun bindContent(holder: RefineViewHolder, i: Int, refineItem: RefineItemList.RefineItem?) {
        holder.binding.apply {
            // A null item skips the name, badge and cover, but still hides the label and download
            // view and updates the frame.
            refineItem?.run {
                this@apply.name.text = context.getString(this.name)
                // Unlock types 2 and 5 show the lock badge unless subscribed.
                if (!SubscriptionManager.getInstance(context).isPro()) {
                    if (this.unlockType == 2 || this.unlockType == 5) {
                        unlockLogo.visible()
                    } else {
                        unlockLogo.gone()
                    }
                } else {
                    unlockLogo.gone()
                }
                cover.apply {
                    // Without clipToOutline the outline provider would shape only the shadow, not
                    // the drawn image.
                    clipToOutline = true
                    outlineProvider = ClipOutlineProvider(this@RefineAdapter)
                }
                // A part of "none" shows the thumbnail whole and centered. Any other part is
                // cropped to fill the cover.
                cover.scaleType =
                    if (this.part == "none") ImageView.ScaleType.CENTER_INSIDE else ImageView.ScaleType.CENTER_CROP
                cover.setImageResource(this.thumbnail)
            }
            // Invisible keeps the label's space in the layout, while gone collapses the download
            // view.
            label.setInvisible()
            downloadView.gone()
        }
        // Runs last so the frame reflects selectedIndex after the content is set.
        updateSelection(holder, i)
    }

    private fun updateSelection(
        holder: RefineViewHolder,
        i: Int
    ) {
        holder.binding.apply {
            if (i == selectedIndex) {
                overLayer.visible()
                (overLayer.background as? GradientDrawable)?.apply {
                    this.setStroke(
                        DisplayUtils.dpToPx(AppApplication.mContext, 2F),
                        ColorCacheHolder.getInstance().dominantColor
                    )
                    overLayer.background = this
                }
            } else {
                overLayer.gone()
            }
        }
    }

    inner class RefineViewHolder(val binding: ItemRefineLayoutBinding) :
        RecyclerView.ViewHolder(binding.root)
}
