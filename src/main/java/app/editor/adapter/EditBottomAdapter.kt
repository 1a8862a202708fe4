/*
 * Shows the editor's bottom tool bar as a two-type list: type 5 rows are plain separator lines and
 * type 2 rows are tool buttons, with ItemViewTypeResolver deciding each item's type. The one piece
 * of shared state is selectedPosition; isSelected compares it with a row's position, and both bind
 * paths use that to color the selected button's label and dot with the cache's dominant color. A
 * full bind goes through bindItem, while a non-empty payload bind repeats the same drawing inline.
 * vipChecker only matters to bindBadge, which decides whether badged items look locked.
 */
package app.editor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.background.ColorCacheHolder
import app.collage.DualToggleMenuItem
import app.collections.ListUtils2
import app.ui.edit.ItemAccessFilter
import com.alnolix.midaza.databinding.ItemEditBottomItemBinding
import com.alnolix.midaza.databinding.ItemEditBottomLineBinding
import com.alnolix.midaza.utils.normal.ContainerHelper
import app.feature.KeyPointGroups
import app.itemtype.EditMode
import com.chad.library.adapter4.BaseMultiItemAdapter
import midaza.bodyeditor.faceapp.R

class EditBottomAdapter : BaseMultiItemAdapter<DualToggleMenuItem>() {
    /**
     * Read once at construction, so a later change of ContainerHelper's state is not seen by
     * bindBadge, which uses it to pick between the dp_m_2 and dp_2 offsets.
     */
    private val isLTR = ContainerHelper.isDefaultState()
    /**
     * Starts at the ordinal of EditMode.Navigation, so the row at that index is drawn selected
     * first. Assigning this field does not notify the adapter, so callers must refresh the old and
     * new rows themselves.
     */
    var selectedPosition = EditMode.Navigation.ordinal

    /**
     * When null, every badged item is drawn as locked, because bindBadge compares the result with
     * true.
     */
    var vipChecker: ItemAccessFilter? = null

    init {
        // Separator rows carry no data; their delegate binds nothing.
        addItemType(5, LineDelegate())

        addItemType(2, object : BaseMultiItemAdapter.OnMultiItemAdapterListener<DualToggleMenuItem, RecyclerView.ViewHolder> {
            override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val binding = ItemEditBottomItemBinding.inflate(
                    LayoutInflater.from(context), parent, false
                )
                return EditItemHolder(binding)
            }

            override fun onBind(holder: RecyclerView.ViewHolder, position: Int, item: DualToggleMenuItem?) {
                // A null item leaves the recycled holder showing whatever it had before.
                item ?: return
                val holder = (holder as EditItemHolder)
                bindItem(this@EditBottomAdapter, holder, position, item)
            }

            fun usesPayloads(): Boolean {
                return true
            }

            // With empty payloads this falls back to the full bindItem. With payloads it redraws
            // the same colors, icon, dot, badge and feature keys, but only item 1001 gets
            // setEnable(true) here; other items keep their previous enabled state.
            override fun onBind(holder: RecyclerView.ViewHolder, position: Int, item: DualToggleMenuItem?, payloads: List<Any>) {
                item ?: return
                holder as EditItemHolder
                val itemData = item

                val binding = holder.binding
                // minWidth is used as the item's identifier: 1001 and 1009 get special handling
                // below.
                val itemId = itemData.minWidth
                if (payloads.isEmpty()) {
                    bindItem(this@EditBottomAdapter, holder, position, item)
                } else {
                    val selected =
                        isSelected(position)
                    val circlePointColor =
                        if (selected) ColorCacheHolder.getInstance().dominantColor else ColorCacheHolder.getInstance().colorWhite
                    // Item 1001 is the only one whose icon depends on state (flagTwo); every
                    // other item is redrawn with its order icon so the label color updates.
                    if (itemId == 1001) {
                        binding.item.setEnable(true)
                        binding.item.setItemContent(
                            if (itemData.isSelectedTwo) R.drawable.icon_ai_touch_auto_on else R.drawable.icon_ai_touch_auto_off,
                            if (selected) ColorCacheHolder.getInstance().dominantColor else context.getColor(
                                R.color.text_primary
                            ),
                            circlePointColor,
                            context.getString(itemData.minHeight)
                        )
                    } else {
                        binding.item.setItemContent(
                            itemData.order,
                            if (selected) ColorCacheHolder.getInstance().dominantColor else context.getColor(
                                R.color.text_primary
                            ),
                            circlePointColor,
                            context.getString(itemData.minHeight)
                        )
                    }
                    // The dot uses the same selection color, and isSelectedOne decides whether it
                    // is shown.
                    binding.item.setCirclePointIndicator(circlePointColor, itemData.isSelectedOne)
                    bindBadge(itemData, isLTR, holder)

                    // Item 1009 gets the "aitouch_tidy" key group; every other item is given an
                    // empty list, so a recycled holder never keeps keys from an earlier item.
                    if (itemId == 1009) {
                        binding.item.setNewFeatureKeyList(KeyPointGroups.getGroup("aitouch_tidy"))
                    } else {
                        binding.item.setNewFeatureKeyList(emptyList())
                    }
                }
            }
        })

        // ItemViewTypeResolver decides which of the two registered types, 5 or 2, each item uses.
        onItemViewType(ItemViewTypeResolver())
    }

    fun getSelectedItem(): DualToggleMenuItem? {
        // Negative positions give null without touching the list.
        return if (selectedPosition < 0 || selectedPosition > itemCount) {
            null
        } else {
            ListUtils2.getOrNull(selectedPosition, items)
        }
    }

    /**
     * A negative selectedPosition, such as -1, matches no row. For example, selectedPosition 3 and
     * position 3 give true, and position 4 gives false.
     */
    fun isSelected(position: Int): Boolean {
        return selectedPosition >= 0 && position >= 0 && selectedPosition == position
    }

    private class LineHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }

    class EditItemHolder(val binding: ItemEditBottomItemBinding) : RecyclerView.ViewHolder(binding.root) {
    }

    /**
     * The delegate for the separator rows. Its onBind only casts the holder, because a line has
     * nothing to fill in.
     */
    private class LineDelegate : BaseMultiItemAdapter.OnMultiItemAdapterListener<DualToggleMenuItem, RecyclerView.ViewHolder> {
        override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val binding = ItemEditBottomLineBinding.inflate(LayoutInflater.from(context), parent, false)
            return LineHolder(binding.root)
        }

        override fun onBind(holder: RecyclerView.ViewHolder, position: Int, item: DualToggleMenuItem?) {
            val holder = (holder as LineHolder)
        }

    }

    /**
     * Values 2 and 6 show a badge: a crown for 2 and a time-limited icon for 6. The lock state is
     * shown when no checker is set or the checker refuses the item.
     */
    private fun bindBadge(itemData: DualToggleMenuItem, isLtr: Boolean, holder: EditItemHolder) {
        val binding = holder.binding

        // Clearing the logo for every other value matters because holders are recycled and may
        // still show an earlier item's badge.
        if (itemData.value != 2 && itemData.value != 6) {
            binding.item.resetUnlockLogo()
        } else {
            // A null checker yields null, and null == true is false, so the item counts as locked.
            val unlocked = vipChecker?.matches(itemData) == true
            val unlockOffset =
                if (isLtr) context.resources.getDimension(R.dimen.dp_m_2)
                else context.resources.getDimension(R.dimen.dp_2)
            binding.item.showUnlockLogo(
                unlockOffset,
                !unlocked,
                if (itemData.value == 2) R.drawable.icon_crown else R.drawable.icon_time_limited
            )
        }
    }

    /**
     * Does the full bind. The adapter is passed in explicitly because the call comes from inside
     * the anonymous delegate. Both label and dot take the dominant color when selected. Otherwise
     * the label uses text_primary and the dot uses colorWhite. For example, with selectedPosition
     * 2, only row 2 gets the dominant color.
     */
    private fun bindItem(adapter: EditBottomAdapter, holder: EditItemHolder, position: Int, itemData: DualToggleMenuItem) {
        val binding = holder.binding
        val selected =
            adapter.isSelected(position)
        val circlePointColor =
            if (selected) ColorCacheHolder.getInstance()
                .dominantColor else ColorCacheHolder.getInstance().colorWhite
        // This runs on every full bind, so a recycled holder is always re-enabled.
        binding.item.setEnable(true)
        // Only item 1001's icon depends on state, switching between the auto on and off drawables
        // by isSelectedTwo. Other items use order as a drawable resource, and minHeight is a
        // string resource for the label.
        if (itemData.minWidth == 1001) {
            binding.item.setItemContent(
                if (itemData.isSelectedTwo) R.drawable.icon_ai_touch_auto_on else R.drawable.icon_ai_touch_auto_off,
                if (selected) ColorCacheHolder.getInstance().dominantColor else context.getColor(
                    R.color.text_primary
                ),
                circlePointColor,
                context.getString(itemData.minHeight)
            )
        } else {
            binding.item.setItemContent(
                itemData.order,
                if (selected) ColorCacheHolder.getInstance().dominantColor else context.getColor(
                    R.color.text_primary
                ),
                circlePointColor,
                context.getString(itemData.minHeight)
            )
        }
        binding.item.setCirclePointIndicator(circlePointColor, itemData.isSelectedOne)

        bindBadge(itemData, adapter.isLTR, holder)

        if (itemData.minWidth == 1009) {
            binding.item.setNewFeatureKeyList(KeyPointGroups.getGroup("aitouch_tidy"))
        } else {
            binding.item.setNewFeatureKeyList(emptyList())
        }
    }

}
