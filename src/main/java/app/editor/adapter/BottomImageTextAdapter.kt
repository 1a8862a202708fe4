/*
 * Binds a row of icon-and-title menu entries, tinting the entry at selectedPosition with the
 * cached dominant colour and drawing the rest with white icons and text_primary titles. Both bind
 * paths end in bindItem, which sets the content, the colours and the unlock badge. An "unlock"
 * payload refreshes only the badge through updateUnlockState, while "circlePointIndicator" repeats
 * the full bind. Colours and the isPremium flag are read once, when the adapter is constructed.
 */
package app.editor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.background.ColorCacheHolder
import app.collage.NamedMenuItem
import app.callback.FilterCondition
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.ItemEditBottomItemBinding
import com.alnolix.midaza.utils.normal.ContainerHelper
import com.alnolix.midaza.widget.bottom.BottomImageTextItemView
import midaza.bodyeditor.faceapp.R
import com.chad.library.adapter4.BaseQuickAdapter

/**
 * 底部图标+文字列表适配器
 */
class BottomImageTextAdapter : BaseQuickAdapter<NamedMenuItem, RecyclerView.ViewHolder>(emptyList()) {

    /**
     * Decides the lock badge for items whose getAdAwareValue is 2 or 5; while this is null, or its
     * matches returns false, those items show the badge.
     */
    var unlockChecker: FilterCondition? = null
    private val isPremium = ContainerHelper.isDefaultState()
    private val selectedColor = ColorCacheHolder.getInstance().dominantColor
    private val unselectedColor = ColorCacheHolder.getInstance().let { ColorCacheHolder.colorWhite }
    private val textColor = AppApplication.appContext!!.getColor(R.color.text_primary)
    /**
     * Starts at NO_POSITION (-1), which bindItem never treats as selected; assigning it does not
     * notify the list by itself.
     */
    var selectedPosition = RecyclerView.NO_POSITION

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: NamedMenuItem?) {
        val vh = holder as BottomImageTextViewHolder
        val menuItem = item ?: return
        bindItem(vh, position, menuItem)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        item: NamedMenuItem?,
        payloads: List<Any>,
    ) {
        val vh = holder as BottomImageTextViewHolder
        val menuItem = item ?: return
        if (payloads.isEmpty()) {
            bindItem(vh, position, menuItem)
            return
        }
        if (payloads.contains("unlock")) {
            updateUnlockState(vh, menuItem.getAdAwareValue(), menuItem)
            return
        }
        // Only these two payload strings are handled; any other non-empty payload list leaves the
        // row as it was.
        if (payloads.contains("circlePointIndicator")) {
            bindItem(vh, position, menuItem)
            return
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        val binding = ItemEditBottomItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return BottomImageTextViewHolder(binding.root).apply {
            this.binding = binding
        }
    }

    private fun updateUnlockState(
        holder: BottomImageTextViewHolder,
        itemId: Int,
        menuItem: NamedMenuItem,
    ) {
        val binding = holder.binding
        when (itemId) {
            2, 5 -> {
                // True when no checker is set or the checker does not match, so with no checker
                // every type-2 or type-5 item gets the badge.
                val shouldUnlock = unlockChecker?.matches(menuItem) != true
                if (shouldUnlock) {
                    // The badge layout height depends on the isPremium flag: dp_m_2 when it is
                    // true, dp_2 otherwise.
                    if (isPremium) {
                        binding.item.setUnlockLogoState(
                            itemLayoutHeight = context.resources.getDimension(R.dimen.dp_m_2),
                            shouldUnlock = true,
                        )
                    } else {
                        binding.item.setUnlockLogoState(
                            itemLayoutHeight = context.resources.getDimension(R.dimen.dp_2),
                            shouldUnlock = true,
                        )
                    }
                } else {
                    BottomImageTextItemView.resetUnlockLogo(binding.item)
                }
            }

            else -> {
                BottomImageTextItemView.resetUnlockLogo(binding.item)
            }
        }
    }

    private fun bindItem(holder: BottomImageTextViewHolder, position: Int, item: NamedMenuItem) {
        val binding = holder.binding
        // Both sides must be non-negative, so with selectedPosition at -1 no row is tinted; with
        // selectedPosition 3, only the row bound at position 3 gets selectedColor for its icon and
        // title.
        val isSelected = selectedPosition >= 0 && position >= 0 && selectedPosition == position
        val iconColor = if (isSelected) selectedColor else unselectedColor
        val textColor = if (selectedPosition >= 0 && position >= 0 && selectedPosition == position)
            selectedColor else textColor
        binding.item.setItemContent(
            iconResId = item.iconResId,
            titleTextColorInt = textColor,
            iconColorInt = iconColor,
            title = context.getString(item.titleResId)
        )
        updateUnlockState(holder, item.getAdAwareValue(), item)
        // Passes an empty new-feature key list on every bind, so rows in this adapter get no
        // feature keys.
        binding.item.setNewFeatureKeyList(emptyList())
    }

    class BottomImageTextViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        lateinit var binding: ItemEditBottomItemBinding
    }
}
