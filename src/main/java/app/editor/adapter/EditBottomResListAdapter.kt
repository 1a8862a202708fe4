/*
 * Shows face menu rows, each with a tinted vector icon, a capitalised name, an optional unlock
 * badge and an optional dot indicator. A row whose id is in disabledIds is drawn dim, and its taps
 * go to onDisabledItemClick. selectedPosition marks the highlighted row, and setSelectedPosition
 * rebinds only the rows that change. Both bind entry points end in bindItem, which reads
 * selectedPosition, disabledIds, lastSubPosition and billingClient. A change to any of these shows
 * only after the affected rows are rebound.
 */
package app.editor.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.VectorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.ItemEditBottomResTextSubBinding
import com.alnolix.midaza.ui.edit_bottom.data.preset.FacePageInfoRepository
import com.alnolix.midaza.utils.normal.ContainerHelper
import app.collage.FaceMenuItem
import midaza.bodyeditor.faceapp.R
import app.background.ColorCacheHolder
import app.ui.view.capitalizeFirstLetter
import app.ui.view.hide
import app.ui.view.show

class EditBottomResListAdapter() : BaseQuickAdapter<Any, RecyclerView.ViewHolder>(emptyList<FaceMenuItem>()) {
    class EditBottomResViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var binding: ItemEditBottomResTextSubBinding
    }

    /**
     * Asked once per type 2 row while binding. A null function counts as false, so the badge is
     * shown.
     */
    var billingClient: ((Any) -> Boolean)? = null

    /**
     * Highlighted row index. It starts at 0, and any negative value leaves no row highlighted.
     */
    @JvmField
    var selectedPosition: Int = 0

    /** Called for a tap on a row that is not selectable; such taps reach no item click listener. */
    var onDisabledItemClick: (() -> Unit)? = null

    override fun onItemClick(v: View, position: Int) {
        if (!isSelectable(position)) {
            onDisabledItemClick?.invoke()
            return
        }
        super.onItemClick(v, position)
    }
    val repository: FacePageInfoRepository = FacePageInfoRepository.getInstance()

    /**
     * Picks which of the two badge offsets bindItem applies.
     */
    val isRtl = ContainerHelper.isDefaultState()
    val dimColor = ColorCacheHolder.getInstance().colorTranslucent
    val selectedColor = ColorCacheHolder.getInstance().dominantColor
    val defaultColor = ColorCacheHolder.getInstance().colorWhite
    val textColor = AppApplication.mContext.getColor(R.color.text_primary)
    /**
     * Ids of rows drawn dim and refused as selectable. The list is also passed to the repository
     * when it decides whether the dot shows.
     */
    val disabledIds: ArrayList<Int> = arrayListOf()

    /** The face the rows are shown for. */
    var selectedFace = -1
    /**
     * Passed with each row id to the repository check that decides the dot; -1 by default.
     */
    var lastSubPosition: Int = -1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: Any?) {
        bindItem(holder as EditBottomResViewHolder, position, item as FaceMenuItem?)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        item: Any?,
        payloads: List<Any>
    ) {
        val mHolder = holder as EditBottomResViewHolder
        // A null item leaves the row unbound. With or without payloads, the row is fully rebound.
        val brushMenu = item as FaceMenuItem? ?: return
        if (payloads.isEmpty()) {
            bindItem(mHolder, position, brushMenu)
        } else {
            bindItem(mHolder, position, brushMenu)
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemEditBottomResTextSubBinding.inflate(LayoutInflater.from(context),
            parent, false)
        val holder = EditBottomResViewHolder(binding.root)
        holder.binding = binding
        return holder
    }

    /**
     * Chooses one icon colour and one text colour per row. A row that cannot be selected gets
     * dimColor for both, and the selected row gets selectedColor for both. Any other row gets
     * defaultColor for the icon and textColor for the name. For example, with selectedPosition 2,
     * row 2 gets selectedColor, but if its id is in disabledIds it gets dimColor instead.
     */
    fun bindItem(holder: EditBottomResViewHolder, position: Int, item: FaceMenuItem?) {
        item?.run {
            val itemBinding = holder.binding
            val firstHintVisible = isSelectable(position)
            val acquireHighlightColor: Int = if (!firstHintVisible) {
                dimColor
            } else if (selectedPosition >= 0 && position >= 0 && selectedPosition == position) {
                selectedColor
            } else {
                defaultColor
            }

            val acquirePrimaryColor: Int = if (!firstHintVisible) {
                dimColor
            } else if (selectedPosition >= 0 && position >= 0 && selectedPosition == position) {
                selectedColor
            } else {
                textColor
            }

            // this.order is used as a drawable resource id and this.minHeight as a string resource
            // id. The cast throws if the drawable is not a VectorDrawable.
            val drawable = context.getDrawable(this.order) as VectorDrawable
            drawable.colorFilter = PorterDuffColorFilter(acquireHighlightColor, PorterDuff.Mode.SRC_IN)
            itemBinding.ivBottomItemIcon.setBackgroundDrawable(drawable)
            itemBinding.tvBottomItemName.text = context.getString(this.minHeight)
            itemBinding.tvBottomItemName.capitalizeFirstLetter()
            itemBinding.tvBottomItemName.setTextColor(acquirePrimaryColor)
            itemBinding.ivBottomItemIcon.setColorFilter(acquireHighlightColor)
            // Only type 2 items can show the unlock logo. It is hidden when billingClient
            // returns true for the item.
            if (this.adValue == 2) {
                if (billingClient?.invoke(this) == true) {
                    itemBinding.unlockLogo.hide()
                } else {
                    // Moves the badge sideways by one of two dimension resources, chosen by isRtl.
                    if (isRtl) {
                        itemBinding.unlockLogo.translationX = context.resources.getDimension(R.dimen.dp_m_2)
                    } else {
                        itemBinding.unlockLogo.translationX = context.resources.getDimension(R.dimen.dp_2)
                    }
                    itemBinding.unlockLogo.show()
                }
            } else {
                itemBinding.unlockLogo.hide()
            }
            // The dot shows only when the repository reports a changed strength value for this
            // row. Its image alpha copies the alpha of the chosen colour, so a translucent dim
            // colour gives a faint dot.
            if (repository.checkSubStrengthValueChanged(lastSubPosition, this.id, disabledIds)
            ) {
                itemBinding.circlePointIndicator?.let { indicator ->
                    indicator.show()
                    indicator.setImageResource(R.drawable.icon_circle_point)
                    indicator.setColorFilter(acquireHighlightColor)
                    indicator.imageAlpha = Color.alpha(acquireHighlightColor)
                }
            } else {
                itemBinding.circlePointIndicator?.let { indicator ->
                    indicator.hide()
                }
            }
        }
    }

    /**
     * Returns null for a negative index. getOrNull also returns null when selectedPosition equals
     * itemCount, which the range check lets through.
     */
    fun getSelectedItem(): FaceMenuItem? {
        return if (selectedPosition >= 0 && selectedPosition <= itemCount) {
            items.getOrNull(selectedPosition) as FaceMenuItem?
        } else {
            null
        }
    }

    fun isSelectable(position: Int): Boolean {
        // Returns true only for an in-range row whose id is not in disabledIds.
        if (position < 0 || position >= itemCount) {
            return false
        }
        val menuItem = items.getOrNull(position) as FaceMenuItem? ?: return false
        val selectable = !disabledIds.contains(menuItem.id)
        return selectable
    }

    /**
     * Refreshes only the old and new rows; for example, going from 1 to 4 refreshes rows 4 and 1.
     * A negative position clears the highlight and refreshes only the old row.
     */
    fun setSelectedPosition(position: Int) {
        if (selectedPosition != position) {
            val oldSelectedPosition = selectedPosition
            selectedPosition = position
            if (position >= 0) {
                notifyItemChanged(position)
            }
            notifyItemChanged(oldSelectedPosition)
        }
    }
}
