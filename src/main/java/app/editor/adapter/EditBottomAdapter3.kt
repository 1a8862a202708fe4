/*
 * Drives a bottom menu bar of ModeMenuItem rows with two view types: type 5, an empty divider, and
 * type 2, an icon-and-text item. Row state lives in three fields: selectedIndex, pointStates for
 * the dot indicator, and enabledStates, both keyed by item id. updateStates replaces all three and
 * rebinds every row, while setSelectedPosition and setPointState refresh only the rows they
 * affect. A full bind sets enablement, colors, title, dot and badge; a bind with payloads
 * refreshes only the dot and badge.
 */
package app.editor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.background.ColorCacheHolder
import app.collage.ModeMenuItem
import app.ui.edit.MenuItemFilter
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.ItemEditBottomItemBinding
import com.alnolix.midaza.databinding.ItemEditBottomLineBinding
import com.alnolix.midaza.utils.normal.ContainerHelper
import com.alnolix.midaza.widget.bottom.BottomImageTextItemView
import app.itemtype.EditMode
import midaza.bodyeditor.faceapp.R
import com.chad.library.adapter4.BaseMultiItemAdapter

class EditBottomAdapter3 : BaseMultiItemAdapter<ModeMenuItem>() {
    /**
     * Icon tint for disabled items.
     */
    private val normalColor: Int
    /**
     * Icon tint for the selected item when it is enabled.
     */
    private val focusedColor: Int
    /**
     * Icon tint for enabled items that are not selected.
     */
    private val selectedColor: Int
    /**
     * Title color of the selected enabled item; every other item uses textColor.
     */
    private val focusedSelectedColor: Int

    private val textColor = AppApplication.mContext.getColor(R.color.text_primary)
    var helper: MenuItemFilter? = null
    /**
     * Passed to updateBadge, where it chooses which margin dimension the badge uses.
     */
    private val isLTR = ContainerHelper.isDefaultState()

    val pointStates = LinkedHashMap<Int, Boolean>()
    val enabledStates = LinkedHashMap<Int, Boolean>()
    /**
     * Adapter position of the selected row. Both bind paths test it for >= 0, so a negative value
     * means nothing is selected.
     */
    var selectedIndex = 0

    init {
        this.normalColor = ColorCacheHolder.getInstance().colorTranslucent
        this.focusedColor = ColorCacheHolder.getInstance().dominantColor
        this.selectedColor = ColorCacheHolder.getInstance().colorWhite
        this.focusedSelectedColor = ColorCacheHolder.getInstance().dominantColor
        EditMode.Navigation
        // Divider rows bind nothing; their layout is static.
        this.addItemType(5, BottomLineDelegate())
        this.addItemType(2, object : BaseMultiItemAdapter.OnMultiItemAdapterListener<ModeMenuItem, ItemHolder> {
            fun supportsPayloads(): Boolean = true
            override fun onCreate(ctx: Context, p: ViewGroup, viewType: Int): ItemHolder =
                ItemHolder(ItemEditBottomItemBinding.inflate(LayoutInflater.from(ctx), p, false))

            override fun onBind(holder: ItemHolder, pos: Int, item: ModeMenuItem?) {
                item?.let { bindItem(this@EditBottomAdapter3, holder, pos, it) }
            }

            override fun onBind(holder: ItemHolder, pos: Int, item: ModeMenuItem?, payloads: List<Any>) {
                val menuItem = item ?: return
                if (payloads.isEmpty()) {
                    bindItem(this@EditBottomAdapter3, holder, pos, menuItem)
                } else {
                    val enabled = isItemEnabled(menuItem)
                    // Same selection and tint rules as bindItem. This path leaves the title text
                    // and its color as the last full bind set them.
                    val selected = selectedIndex >= 0 && pos >= 0 && selectedIndex == pos
                    val activeColor = if (enabled) {
                        if (selected) focusedColor else selectedColor
                    } else {
                        normalColor
                    }

                    updateSelection(menuItem, holder, activeColor)
                    updateBadge(menuItem, this@EditBottomAdapter3.isLTR, holder)
                    holder.binding.item.setNewFeatureKeyList(emptyList())
                }
            }
        })
        // Registers the callback that picks each item's view type; only types 5 and 2 have
        // listeners.
        this.onItemViewType(LogItemTypeProvider())
    }

    /**
     * Copies the given maps rather than keeping them, so later changes to the caller's maps reach
     * the adapter only through another call. It then rebinds every row.
     */
    fun updateStates(
        selectedIndex: Int,
        pointStates: LinkedHashMap<Int, Boolean>,
        enabledStates: LinkedHashMap<Int, Boolean>
    ) {
        this.selectedIndex = selectedIndex
        this.pointStates.clear()
        this.pointStates.putAll(pointStates)
        this.enabledStates.clear()
        this.enabledStates.putAll(enabledStates)
        this.notifyDataSetChanged()
    }

    class ItemHolder(val binding: ItemEditBottomItemBinding) : RecyclerView.ViewHolder(binding.root)
    class BottomLineDelegate : BaseMultiItemAdapter.OnMultiItemAdapterListener<ModeMenuItem, LineHolder> {
        override fun onCreate(ctx: Context, p: ViewGroup, viewType: Int): LineHolder =
            LineHolder(ItemEditBottomLineBinding.inflate(LayoutInflater.from(ctx), p, false).root)

        override fun onBind(holder: LineHolder, pos: Int, item: ModeMenuItem?) {}
    }

    class LineHolder(v: View) : RecyclerView.ViewHolder(v)

    fun isItemEnabled(item: ModeMenuItem): Boolean {
        /**
         * A missing id and a false value both give false, so an item absent from enabledStates is
         * drawn disabled.
         */
        return enabledStates[item.id].takeIf { it == true }?.let { true } ?: false
    }

    /**
     * Does nothing when the position is unchanged; otherwise it rebinds only the new row, if
     * non-negative, and the old row.
     */
    fun setSelectedPosition(newPos: Int) {
        val oldPos = this.selectedIndex
        if (oldPos != newPos) {
            this.selectedIndex = newPos
            if (newPos >= 0) this.notifyItemChanged(newPos)
            this.notifyItemChanged(oldPos)
        }
    }

    private fun updateBadge(item: ModeMenuItem, isLTR: Boolean, holder: ItemHolder) {
        val binding = holder.binding
        val type = item.getAdAwareValue()
        // Only these two values get a badge: the crown for 2 and the time-limited icon for 6.
        if (type == 2  // pro item, crown badge
            || type == 6 // time-limited item
        ) {
            // True only when a helper is set and matches the item; its negation goes to
            // showUnlockLogo.
            val unlocked = this.helper != null && this.helper!!.matches(item)
            val desiredMargin = if (isLTR) {
                this.context.resources.getDimension(R.dimen.dp_m_2)
            } else {
                this.context.resources.getDimension(R.dimen.dp_2)
            }
            val unlockRes = if (item.getAdAwareValue() == 2) R.drawable.icon_crown else R.drawable.icon_time_limited

            binding.item.showUnlockLogo(
                desiredMargin,
                !unlocked,
                unlockRes
            )
        } else {
            // Every other type resets the logo, so a recycled view does not keep a badge from an
            // earlier item.
            BottomImageTextItemView.resetUnlockLogo(binding.item)
        }
    }


    private fun updateSelection(
        item: ModeMenuItem?,
        holder: ItemHolder,
        color: Int
    ) {
        val nonNullItem = item ?: return
        // An id with no entry gets no dot.
        val selected = pointStates[nonNullItem.id] ?: false
        holder.binding.item.setCirclePointIndicator(color, selected)
    }

    /**
     * The state is stored even when no item has this id and applies at that item's next bind. The
     * payload string sends the row through the payload bind, which refreshes only the dot and
     * badge.
     */
    fun setPointState(key: Int, show: Boolean) {
        pointStates[key] = show
        val pos = this.items.indexOfFirst { it.id == key }
        if (pos != -1) {
            this.notifyItemChanged(pos, "circlePointIndicator")
        }
    }

    companion object {
        /**
         * Shared by both bind paths. For example, an enabled selected item gets focusedColor as
         * its tint and focusedSelectedColor as its title color. An enabled unselected item gets
         * the white tint with the text_primary title. A disabled item gets the translucent tint
         * with the text_primary title.
         */
        private fun bindItem(adapter: EditBottomAdapter3,
                             holder: ItemHolder,
                             pos: Int, item: ModeMenuItem) {
            val binding = holder.binding
            val context = adapter.context
            val pt = adapter.textColor
            val enabled = adapter.isItemEnabled(item)

            val selected = adapter.selectedIndex >= 0 && pos >= 0 && adapter.selectedIndex == pos
            val activeColor = if (enabled) {
                if (selected) {
                    adapter.focusedColor
                } else {
                    adapter.selectedColor
                }
            } else {
                adapter.normalColor
            }

            val activeTextColor = if (enabled && selected) {
                adapter.focusedSelectedColor
            } else {
                pt
            }

            binding.item.setEnable(enabled)
            binding.item.setItemContent(
                item.order,
                activeTextColor,
                activeColor,
                context.getString(item.titleRes)
            )
            adapter.updateSelection(item, holder, activeColor)
            adapter.updateBadge(item, adapter.isLTR, holder)

            binding.item.setNewFeatureKeyList(emptyList())
        }
    }
}
