/*
 * Drives a bottom toolbar list with two row kinds, separator lines and icon-plus-label tool rows,
 * with ItemTypeResolver choosing the kind for each item. Tool rows key everything on the item's
 * minWidth: it marks the AI Touch auto row (1001), looks up new-feature flags in itemStates and
 * the auto mode in settingStates. A full bind goes through bindItem, which sets icon, label,
 * colors, indicator and lock logo. Any non-empty payload takes a lighter path that recolors the
 * row and refreshes the indicator and lock logo, but leaves other rows' icon and label as they
 * were. Selection is a single index whose changes are pushed with notifyItemChanged.
 */
package app.editor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.background.ColorCacheHolder
import com.chad.library.adapter4.BaseMultiItemAdapter
import app.callback.FilterCondition
import app.collage.PlainResourceItem
import com.alnolix.midaza.databinding.ItemEditBottomItemBinding
import com.alnolix.midaza.databinding.ItemEditBottomLineBinding
import com.alnolix.midaza.utils.normal.ContainerHelper
import com.alnolix.midaza.widget.bottom.BottomImageTextItemView
import app.image.request.ItemTypeResolver
import app.itemtype.EditMode
import midaza.bodyeditor.faceapp.R

class BottomToolAdapter : BaseMultiItemAdapter<PlainResourceItem>() {
    /**
     * Index of the highlighted row; any negative value means no row is selected, as
     * isSelectedPosition checks. Assigning it directly rebinds nothing, while setSelectedPosition
     * notifies the affected rows.
     */
    @JvmField
    var selectedPosition = 0
    /**
     * Optional filter used by bindCrown: when it matches a locked item the logo flag passed is
     * false, and when it is null every locked item gets true.
     */
    var checker: FilterCondition? = null
    /**
     * New-feature flags keyed by item minWidth, shown through the circle point indicator; a
     * missing key reads as false in bindSelection.
     */
    val itemStates = LinkedHashMap<Int, Boolean>()
    /**
     * Per-item settings keyed by minWidth; only key 1001 is read or written here, holding the AI
     * Touch auto flag.
     */
    val settingStates = LinkedHashMap<Int, Boolean>()

    /**
     * Read once at construction; bindCrown uses it to choose dp_m_2 or dp_2 as the lock logo size.
     */
    val isLtr = ContainerHelper.isDefaultState()

    init {
        EditMode.Navigation
        // 类型 5 为分隔线，类型 2 为普通工具项
        addItemType(5, BottomLineDelegate())
        // Tool rows use the shared bindItem on a full bind, and the payload overload below handles
        // partial refreshes.
        addItemType(
            2,
            object :
                BaseMultiItemAdapter.OnMultiItemAdapterListener<PlainResourceItem, RecyclerView.ViewHolder> {
                override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                    val binding = ItemEditBottomItemBinding.inflate(LayoutInflater.from(context), parent, false)
                    return BottomItemHolder(binding)
                }

                override fun onBind(holder: RecyclerView.ViewHolder, position: Int, item: PlainResourceItem?) {
                    val h = holder as BottomItemHolder
                    val theItem = item ?: return
                    bindItem(this@BottomToolAdapter, h, position, theItem)
                }

                // An empty payload list means a full rebind. Any payload, such as the
                // circlePointIndicator tag sent by the state setters, only recomputes colors,
                // redraws the AI Touch auto row, the indicator and the lock logo.
                override fun onBind(holder: RecyclerView.ViewHolder, position: Int, item: PlainResourceItem?, payloads: List<Any>) {
                    val h = holder as BottomItemHolder
                    val theItem = item ?: return
                    val b = h.binding
                    if (payloads.isEmpty()) {
                        bindItem(this@BottomToolAdapter, h, position, theItem)
                    } else {
                        // Selected rows are tinted with the cached dominant color and all others
                        // with white.
                        val color = if (isSelectedPosition(position)) {
                            ColorCacheHolder.getInstance().dominantColor
                        } else {
                            ColorCacheHolder.getInstance()
                            ColorCacheHolder.colorWhite
                        }
                        // 刷新 AI Touch 自动项（id 1001）
                        if (theItem.minWidth == 1001) {
                            val textColor = if (isSelectedPosition(position)) {
                                ColorCacheHolder.getInstance().dominantColor
                            } else {
                                context.getColor(R.color.text_primary)
                            }
                            b.item.setEnable(true)
                            b.item.setItemContent(
                                if (isAiTouchAuto()) R.drawable.icon_ai_touch_auto_on else R.drawable.icon_ai_touch_auto_off,
                                textColor,
                                color,
                                context.getString(theItem.minHeight)
                            )
                        }
                        bindSelection(theItem, h, color)
                        bindCrown(theItem, isLtr, h)
                        // 刷新category的新特性
                        b.item.setNewFeatureKeyList(emptyList())
                    }
                }

                fun supportsPayloads(): Boolean {
                    return true
                }
            })
        // ItemTypeResolver picks each item's view type, which selects one of the delegates
        // registered above.
        onItemViewType(ItemTypeResolver())
    }

    /**
     * A row is selected only when both indices are non-negative and equal, so a selectedPosition
     * of -1 selects nothing.
     */
    fun isSelectedPosition(position: Int): Boolean {
        return selectedPosition >= 0 && position >= 0 && selectedPosition == position
    }

    /**
     * Lock types 2 (crown icon) and 6 (time-limited icon) show the unlock logo, and every other
     * value hides it. The flag passed is the negation of the checker's match: a crown item the
     * checker matches gets false, and with no checker every locked item gets true.
     */
    fun bindCrown(
        item: PlainResourceItem,
        isLtr: Boolean,
        h: BottomItemHolder,
    ) {
        val b = h.binding
        val lockType = item.value
        if (lockType == 2 || lockType == 6) {
            val checked: Boolean = checker != null && checker!!.matches(item)
            val size = if (isLtr) {
                context.resources.getDimension(R.dimen.dp_m_2)
            } else {
                context.resources.getDimension(R.dimen.dp_2)
            }
            b.item.setUnlockLogoState(
                size,
                !checked,
                if (item.value == 2) R.drawable.icon_crown else R.drawable.icon_time_limited
            )
        } else {
            BottomImageTextItemView.hideUnlockLogo(b.item)
        }
    }

    /**
     * Draws the circle point indicator in the row color and turns on the new-feature mark only
     * when itemStates holds true for the item's minWidth; a null item is ignored.
     */
    fun bindSelection(
        item: PlainResourceItem?,
        h: BottomItemHolder, color: Int,
    ) {
        if (item == null) {
            return
        }
        var isNewFeature = itemStates.get(item.minWidth)
        isNewFeature = isNewFeature ?: false
        h.binding.item.setCirclePointIndicator(color, isNewFeature)
    }

    /**
     * Sends the indicator payload to every row, so each takes the partial-refresh path rather than
     * a full bind.
     */
    fun refreshIndicators() {
        val count = items.size
        for (i in 0 until count) {
            notifyItemChanged(i, "circlePointIndicator")
        }
    }

    /**
     * The flag is stored even when no row has that minWidth, and only the first matching row is
     * refreshed. For example, setItemState(7, true) with minWidth 7 at index 3 rebinds only row 3.
     */
    fun setItemState(type: Int, isNewFeature: Boolean) {
        itemStates[type] = isNewFeature
        val index = items.indexOfFirst { it.minWidth == type }
        if (index != -1) {
            notifyItemChanged(index, "circlePointIndicator")
        }
    }

    /**
     * Merges the flags and refreshes the first row for each key. The parameter shadows the
     * adapter's items, so the row lookup has to go through this.items.
     */
    fun setItemStates(items: Map<Int, Boolean>) {
        itemStates.putAll(items)
        items.keys.forEach { type ->
            val index = this.items.indexOfFirst { it.minWidth == type }
            if (index != -1) {
                notifyItemChanged(index, "circlePointIndicator")
            }
        }
    }

    /**
     * Resets all new-feature flags and refreshes the rows that had one; when the map is already
     * empty nothing is notified.
     */
    fun clearStates() {
        if (itemStates.isNotEmpty()) {
            val keys = itemStates.keys.toList() // 复制key列表
            // The copy must come first because itemStates.keys is a live view that clear()
            // empties, and without it no row would be refreshed.
            itemStates.clear()

            // 只刷新有状态变化的项
            keys.forEach { type ->
                val index = items.indexOfFirst { it.minWidth == type }
                if (index != -1) {
                    notifyItemChanged(index, "circlePointIndicator")
                }
            }
        }
    }

    /**
     * The row at selectedPosition, or null when nothing is selected; getOrNull also yields null
     * for an index past the list end.
     */
    val selectedItem: PlainResourceItem?
        get() {
            return if (selectedPosition >= 0 && selectedPosition <= itemCount) {
                items.getOrNull(selectedPosition)
            } else {
                null
            }
        }

    /**
     * Only row 0 is refreshed, so the auto icon is redrawn at once only when the item with
     * minWidth 1001 sits at position 0.
     */
    fun setAiTouchAuto(isAuto: Boolean) {
        settingStates[1001] = isAuto
        notifyItemChanged(0)
    }

    fun isAiTouchAuto(): Boolean = settingStates[1001] == true

    /**
     * Fully rebinds the new and the previous row, so moving from 1 to 3 rebinds rows 3 and 1. A
     * negative new position only clears the old highlight, and setting the current position does
     * nothing.
     */
    fun setSelectedPosition(position: Int) {
        val oldPosition = this.selectedPosition
        if (oldPosition != position) {
            selectedPosition = position
            if (position >= 0) {
                notifyItemChanged(position)
            }
            notifyItemChanged(oldPosition)
        }
    }

    class BottomItemHolder(val binding: ItemEditBottomItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    companion object {
        /**
         * Full bind shared by the tool delegate. Selected rows use the dominant color for both
         * tint and text, while others use white tint and the text_primary text color. minHeight is
         * read as the label's string resource and order as the icon drawable, except for minWidth
         * 1001, whose icon follows isAiTouchAuto.
         */
        fun bindItem(
            owner: BottomToolAdapter,
            h: BottomItemHolder,
            position: Int,
            item: PlainResourceItem,
        ) {
            val b = h.binding
            val color =
                if (owner.isSelectedPosition(position)) {
                    ColorCacheHolder.getInstance().dominantColor
                } else {
                    ColorCacheHolder.getInstance()
                    ColorCacheHolder.colorWhite
                }
            val textColor =
                if (owner.isSelectedPosition(position)) {
                    ColorCacheHolder.getInstance().dominantColor
                } else {
                    owner.context.getColor(R.color.text_primary)
                }
            b.item.setEnable(true)
            if (item.minWidth == 1001) {
                b.item.setItemContent(
                    if (owner.isAiTouchAuto()) R.drawable.icon_ai_touch_auto_on else R.drawable.icon_ai_touch_auto_off,
                    textColor, color,
                    owner.context.getString(item.minHeight)
                )
            } else {
                b.item.setItemContent(
                    item.order,
                    textColor,
                    color,
                    owner.context.getString(item.minHeight)
                )
            }
            owner.bindSelection(item, h, color)
            owner.bindCrown(item, owner.isLtr, h)
            b.item.setNewFeatureKeyList(emptyList())
        }
    }

    class LineHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Delegate for separator rows (view type 5), which only inflate a line layout and bind no item
     * data.
     */
    class BottomLineDelegate : BaseMultiItemAdapter.OnMultiItemAdapterListener<PlainResourceItem, RecyclerView.ViewHolder> {
        override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val b = ItemEditBottomLineBinding.inflate(LayoutInflater.from(context), parent, false)
            return LineHolder(b.root)
        }

        override fun onBind(holder: RecyclerView.ViewHolder, position: Int, item: PlainResourceItem?) {
            holder as LineHolder
            // Separator rows carry no data; the cast only checks the holder type.
        }
    }
}
