/*
 * Binds a bottom tab strip, drawing the tab at selectedPosition in the dominant colour and the
 * other tabs in text_primary_alpha. A full bind goes through bindMenuItem, which attaches
 * new-feature keys by menuType. It fully binds a position the first time it sees it and updates it
 * in place after that, keeping track through checkedMap. A bind with any payload only recolours
 * the row, and setSelectedPosition moves the highlight.
 */
package app.editor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.background.ColorCacheHolder
import app.collage.TabInfo
import app.feature.KeyPointGroups
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.ItemEditBottomMenuBinding
import midaza.bodyeditor.faceapp.R
import com.chad.library.adapter4.BaseQuickAdapter

/**
 * 底部菜单列表适配器
 */
class BottomMenuAdapter : BaseQuickAdapter<TabInfo, RecyclerView.ViewHolder>(emptyList()) {

    /**
     * Starts at 0, so the first tab is highlighted before any call to setSelectedPosition.
     */
    private var selectedPosition = 0
    private var selectedColor = ColorCacheHolder.getInstance().dominantColor
    private val unselectedColor = AppApplication.appContext!!.getColor(R.color.text_primary_alpha)
    /**
     * Records, keyed by the position as a string, which positions have been bound at least once;
     * entries are never removed, so the record follows positions rather than view holders.
     */
    private val checkedMap = LinkedHashMap<String, Boolean>()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: TabInfo?) {
        bindMenuItem(holder as BottomMenuViewHolder, position, item)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        item: TabInfo?,
        payloads: List<Any>,
    ) {
        val menuHolder = holder as BottomMenuViewHolder
        val data = item ?: return

        if (payloads.isEmpty()) {
            bindMenuItem(menuHolder, position, data)
            return
        }

        // 有 payload：只更新颜色，避免整项重绑
        val color = if (isSelected(position)) selectedColor else unselectedColor
        val bottomItem = menuHolder.binding.bottomItemView
        val layoutBinding = bottomItem.binding
        bottomItem.apply {
            textColor = color
            // The same colour goes to the view's text and start colours and to its background
            // drawable when one is present; the two calls below tint the title and icon views
            // directly.
            startColor = color
            backgroundDrawable?.setColor(color)
        }
        layoutBinding.tvBottomItemName.setTextColor(color)
        layoutBinding.ivBottomItemIcon.setColorFilter(color)
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        val binding = ItemEditBottomMenuBinding.inflate(LayoutInflater.from(context), parent, false)
        return BottomMenuViewHolder(binding.root).apply {
            this.binding = binding
        }
    }

    /**
     * A negative value on either side never counts as selected, so -1 highlights nothing.
     */
    fun isSelected(position: Int): Boolean {
        return selectedPosition >= 0 && position >= 0 && selectedPosition == position
    }

    fun bindMenuItem(holder: BottomMenuViewHolder, position: Int, item: TabInfo?) {
        holder.binding.apply {
            val data = item ?: return
            val iconRes = data.iconResId
            val titleRes = data.titleResId
            // Menu types 0 and 1 get fixed pairs of feature keys, type 2 gets the keys of the
            // adjust_area group, and any other type passes null.
            val x = when (data.menuType) {
                0 -> {
                    listOf(
                        "skin_detail",
                        "aitouch_tidy"
                    )
                }

                1 -> {
                    listOf(
                        "remove_advanced",
                        "remove_auto"
                    )
                }

                2 -> {
                    KeyPointGroups.getGroup("adjust_area")
                }

                else -> null
            }
            bottomItemView.setNewFeatureKeyList(x)

            val newColor = if (isSelected(position)) selectedColor else unselectedColor
            val key = position.toString()
            // 已绑定过的位置只做增量更新
            val isBound = (checkedMap[key] == true).apply {
                checkedMap[key] = true
            }

            if (isBound) {
                // 已绑定：按选中状态增量更新
                val text = context.getString(titleRes)
                val isSelected = isSelected(position)
                // The view is reset only when its stored selection differs from the wanted one or
                // it reports needsRefresh; the title, icon and layout are reapplied after that.
                if (bottomItemView.isItemSelected != isSelected || bottomItemView.needsRefresh) {
                    bottomItemView.reset()
                }
                bottomItemView.textColor = newColor
                bottomItemView.setupTitle(text)
                bottomItemView.setupIcon(iconRes)
                bottomItemView.adjustLayout(text)
                if (bottomItemView.isItemSelected != isSelected) {
                    bottomItemView.isItemSelected = isSelected
                }
                bottomItemView.updateSelectedState(isSelected)
            } else {
                // 首次：完整绑定
                val text = context.getString(titleRes)
                bottomItemView.bind(isSelected(position), text, iconRes, newColor)
            }
        }
    }

    /**
     * Returns early when the position is unchanged; otherwise it notifies the new row if that is
     * non-negative, then the previous row, so moving from 0 to 2 notifies 2, then 0. No payload is
     * passed, so both rows rebind through bindMenuItem.
     */
    fun setSelectedPosition(position: Int) {
        if (selectedPosition == position) return
        val last = selectedPosition
        selectedPosition = position

        if (position >= 0) notifyItemChanged(position)

        notifyItemChanged(last)
    }

    class BottomMenuViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        lateinit var binding: ItemEditBottomMenuBinding
    }
}
