/*
 * Binds ToggleGroupMenuItem entries into bottom-bar cells, coloring the selected one and showing a
 * lock logo based on the item's level. A full bind goes through bindItem, which also calls
 * bindLock. The payload overload can redo only the lock when it receives an "unlock" payload.
 * selectPosition updates selectedPosition and rebinds the affected rows, and getSelectedItem reads
 * that position back.
 */
package app.editor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.background.ColorCacheHolder
import app.callback.FilterCondition
import app.collage.ToggleGroupMenuItem
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.ItemEditBottomItemBinding
import com.alnolix.midaza.utils.normal.ContainerHelper
import midaza.bodyeditor.faceapp.R
import com.chad.library.adapter4.BaseQuickAdapter
class EditBottomAdapter2 :
    BaseQuickAdapter<ToggleGroupMenuItem, EditBottomAdapter2.EditBottomViewHolder>(emptyList()) {

    /**
     * These colors and the spacing flag are read once from their singletons when the adapter is
     * created, so later changes there do not reach this adapter.
     */
    val activeColor = ColorCacheHolder.getInstance().dominantColor

    val inactiveColor = ColorCacheHolder.getInstance().colorWhite

    val useCompactSpacing = ContainerHelper.isDefaultState()

    val defaultTextColor = AppApplication.mContext.getColor(R.color.text_primary)

    /**
     * -1 means nothing is selected.
     */
    var selectedPosition = -1

    /**
     * When this is set and matches an item, bindLock removes that item's lock logo.
     */
    var unlockChecker: FilterCondition? = null

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): EditBottomViewHolder {
        val binding = ItemEditBottomItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return EditBottomViewHolder(binding.root).also {
            it.binding = binding
        }
    }

    override fun onBindViewHolder(
        holder: EditBottomViewHolder,
        position: Int,
        item: ToggleGroupMenuItem?
    ) {
        item ?: return
        bindItem(holder, position, item)
    }

    override fun onBindViewHolder(
        holder: EditBottomViewHolder,
        position: Int,
        item: ToggleGroupMenuItem?,
        payloads: List<Any>
    ) {
        item ?: return
        // "unlock" is checked before "circlePointIndicator". Any other non-empty payload list
        // leaves the holder unchanged.
        when {
            payloads.isEmpty() -> bindItem(holder, position, item)
            payloads.contains("unlock") -> bindLock(holder, item.value, item)
            payloads.contains("circlePointIndicator") -> bindItem(holder, position, item)
        }
    }

    fun getSelectedItem(): ToggleGroupMenuItem? {
        return when {
            // The upper check lets selectedPosition equal itemCount, but getOrNull returns null
            // there, so an out-of-range value still gives null.
            selectedPosition >= 0 && selectedPosition <= itemCount -> items.getOrNull(
                selectedPosition
            )

            else -> null
        }
    }

    /**
     * A change rebinds the new row when it is non-negative and always rebinds the old one; going
     * from 2 to 5 redraws rows 5 and 2.
     */
    fun selectPosition(position: Int) {
        if (selectedPosition != position) {
            val originalPosition = selectedPosition
            selectedPosition = position
            when {
                position >= 0 -> notifyItemChanged(position)
            }
            notifyItemChanged(originalPosition)
        }
    }

    /**
     * level is the item's value. Only levels 2 and 5 can show the lock, and only when
     * unlockChecker is unset or does not match. The logo offset is dp_m_2 in the default container
     * state and dp_2 otherwise.
     */
    fun bindLock(holder: EditBottomViewHolder, level: Int, item: ToggleGroupMenuItem) {
        val binding = holder.binding
        when {
            level != 2 && level != 5 -> binding.item.resetUnlockLogo()
            unlockChecker?.matches(item) == true -> binding.item.resetUnlockLogo()
            useCompactSpacing == true -> binding.item.setUnlockLogoState(
                context.resources.getDimension(R.dimen.dp_m_2),
                true
            )

            else -> binding.item.setUnlockLogoState(
                context.resources.getDimension(R.dimen.dp_2),
                true
            )
        }
    }

    fun bindItem(holder: EditBottomViewHolder, position: Int, item: ToggleGroupMenuItem) {
        // A selected cell uses activeColor for both the indicator and the text. Any other cell
        // uses inactiveColor for the indicator and defaultTextColor for the text.
        val selectedColor = when {
            selectedPosition >= 0 && position >= 0 && selectedPosition == position -> activeColor
            else -> inactiveColor
        }
        val textColor = when {
            selectedPosition >= 0 && position >= 0 && selectedPosition == position -> activeColor
            else -> defaultTextColor
        }

        val binding = holder.binding
        binding.item.setEnable(!item.isSelectedTwo)
        binding.item.setItemContent(
            item.order,
            textColor,
            selectedColor,
            context.getString(item.minHeight)
        )
        bindLock(holder, item.value, item)
        binding.item.setCirclePointIndicator(selectedColor, item.isSelectedOne)
        binding.item.setNewFeatureKeyList(emptyList())
    }

    class EditBottomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var binding: ItemEditBottomItemBinding
    }
}
