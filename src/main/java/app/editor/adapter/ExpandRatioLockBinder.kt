/*
 * Binds the sticky 1x1 expand ratio rows for ExpandRatioAdapter, using the same layout as the
 * regular rows but a separate holder type. onBind applies the same selection coloring based on
 * owner.selectedIndex. It also shows a lock logo unless SubscriptionManager reports a pro user.
 * isFullSpanItem marks every row this listener handles as full-span.
 */
package app.editor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alnolix.midaza.databinding.ItemExpandRatio1x1LayoutBinding
import app.billing2.SubscriptionManager
import app.model.ExpandRatioItem
import app.ui.view.hide
import app.ui.view.show
import com.chad.library.adapter4.BaseMultiItemAdapter
import midaza.bodyeditor.faceapp.R

/** 1x1 样式（粘性项，未订阅时显示锁标） */
class ExpandRatioLockBinder(val owner: ExpandRatioAdapter) :
    BaseMultiItemAdapter.OnMultiItemAdapterListener<ExpandRatioItem, ExpandRatioAdapter.ExpandRatio1x1AltViewHolder2> {

    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): ExpandRatioAdapter.ExpandRatio1x1AltViewHolder2 {
        val binding = ItemExpandRatio1x1LayoutBinding.inflate(LayoutInflater.from(context), parent, false)
        return ExpandRatioAdapter.ExpandRatio1x1AltViewHolder2(binding)
    }

    override fun onBind(holder: ExpandRatioAdapter.ExpandRatio1x1AltViewHolder2, position: Int, item: ExpandRatioItem?) {
        val binding = holder.binding
        item ?: return
        val badge = item.badgeResId
        val normalColor = ColorResolver.resolveColor(owner, R.color.white)
        val selectedColor = ColorResolver.resolveColor(owner, R.color.black)
        // A selected row gets white text and a white badge tint, with owner.defaultRatio on the
        // icon. Any other row gets black text and a black badge tint, with owner.highlightColor on
        // the icon.
        val isSelected = position == owner.selectedIndex
        RatioTextBinder.bind(owner.context, item.label, binding.ratioText)
        binding.ivIcon.setImageResource(item.iconResId)
        binding.ratioText.setTextColor(if (isSelected) normalColor else selectedColor)
        binding.ivIcon.setColorFilter(if (isSelected) owner.defaultRatio else owner.highlightColor)
        // Subscription status is checked on every bind. Pro users never see the lock logo, and for
        // everyone else it is visible on every row whether or not the row is selected. A status
        // change appears only after rows are rebound.
        if (SubscriptionManager.getInstance(owner.context).isPro) {
            binding.unlockLogo.visibility = View.GONE
        } else {
            binding.unlockLogo.visibility = View.VISIBLE
        }
        // The badge shows only for a positive resource id. Zero or a negative id hides it.
        if (badge > 0) {
            binding.ivCropAdapter.show()
            binding.ivCropAdapter.setImageResource(badge)
            binding.ivCropAdapter.setColorFilter(if (isSelected) normalColor else selectedColor)
        } else {
            binding.ivCropAdapter.hide()
        }
    }

    /**
     * Returning true for every item type lets these rows span the full width in a grid layout.
     */
    override fun isFullSpanItem(itemType: Int) = true
}
