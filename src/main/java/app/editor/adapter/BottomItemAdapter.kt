/*
 * Binds the editor's bottom menu of MenuItem2 entries to icon-and-label tiles. The tile at
 * selectedPosition is tinted with the accent color. Each tile gets a circle point indicator whose
 * state depends on that item's parameter value on the first layer, plus an unlock badge that
 * depends on value and filter. A full bind runs through bindItem. A bind with payloads, such as
 * those sent by refreshIndicators, only recomputes the indicator and the badge. Assigning
 * selectedPosition notifies the old and new rows so their colors are redrawn.
 */
package app.editor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.ItemEditBottomItemBinding
import com.alnolix.midaza.utils.normal.ContainerHelper
import com.alnolix.midaza.widget.bottom.BottomImageTextItemView

import app.edit2.ParamConverter
import app.edit2.EditMenuData
import app.editor2.EditorManager
import app.feature.KeyPointGroups
import app.ui.edit.SourceItemFilter
import kotlinx.coroutines.Dispatchers
import app.menu.MenuItem2
import com.chad.library.adapter4.BaseQuickAdapter
import app.background.ColorCacheHolder

import midaza.bodyeditor.faceapp.R

class BottomItemAdapter : BaseQuickAdapter<MenuItem2, RecyclerView.ViewHolder>(emptyList()) {

    var filter: SourceItemFilter? = null

    val valueResolver: ParamConverter = ParamConverter(Dispatchers.IO)

    // 缓存常用颜色值
    val defaultIconColor: Int

    /**
     * Read once at construction, so defaultIconColor keeps this value for the adapter's whole
     * life.
     */
    init {
        ColorCacheHolder.getInstance()
        defaultIconColor = ColorCacheHolder.colorWhite
    }

    /**
     * The !! throws if appContext is still null when the adapter is constructed.
     */
    val defaultTextColor = AppApplication.appContext!!.getColor(R.color.text_primary)
    /**
     * Captured once. It only chooses which dimension offsets the unlock badge in
     * updateNewFeatureDot.
     */
    val isRtl: Boolean = ContainerHelper.isDefaultState()

    override fun onCreateViewHolder(
        context: Context, parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = ItemEditBottomItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return BottomItemViewHolder(binding.root).apply {
            this.binding = binding
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: MenuItem2?) {
        holder as BottomItemViewHolder
        this.bindItem(position, item, holder)
    }

    /**
     * An empty payload list means a full rebind. Any payload only redraws the indicator with the
     * text color, leaving the icon and label untouched. The badge is refreshed on both paths.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder, position: Int, item: MenuItem2?, payloads: List<Any>
    ) {
        holder as BottomItemViewHolder
        val item = item ?: return
        if (payloads.isEmpty()) {
            this.bindItem(position, item, holder)
        } else {
            val color = if (this.isSelected(position)) ColorCacheHolder.getInstance().colorAccent else this.defaultTextColor
            updateItemState(color, item, holder)
        }
        updateNewFeatureDot(item, holder)
    }

    /**
     * Full bind. A selected row gets the accent color for both icon and text. Other rows get
     * defaultIconColor and defaultTextColor. After the content is set, the indicator, badge and
     * new-feature keys are refreshed in that order.
     */
    fun bindItem(position: Int, item: MenuItem2?, holder: BottomItemViewHolder) {
        val binding = holder.binding
        val item = item ?: return

        val iconColor = if (this.isSelected(position)) ColorCacheHolder.getInstance().colorAccent else this.defaultIconColor
        val textColor = if (this.isSelected(position)) ColorCacheHolder.getInstance().colorAccent else this.defaultTextColor

        binding.item.setEnable(true)
        // minHeight is passed to getString, so it must hold a string resource id.
        binding.item.setItemContent(item.order, textColor, iconColor, context.getString(item.minHeight))
        updateItemState(textColor, item, holder)
        updateNewFeatureDot(item, holder)

        // Only menu id 14021 gets new-feature keys. Every other item gets an empty list, which
        // clears keys left on a recycled view.
        val keys =
            if (item.minWidth == 14021) KeyPointGroups.getGroup("adjust_area") else emptyList()
        binding.item.setNewFeatureKeyList(keys)
    }

    /**
     * Sends the same payload to every row. Only the payload overload of onBindViewHolder runs, so
     * indicators and badges are redrawn without rebinding icons and labels.
     */
    fun refreshIndicators() {
        for (i in 0 until this.items.size) {
            this.notifyItemChanged(i, "circlePointIndicator")
        }
    }

    /**
     * Resolves the parameter keyed by minWidth against the first layer only. The indicator is off
     * when there are no layers, when resolution fails, or when the value is 0. It is on for any
     * other value, e.g. 0.0 turns it off and 0.5 turns it on.
     */
    fun updateItemState(color: Int, item: MenuItem2?, holder: BottomItemViewHolder) {
        val binding = holder.binding
        val item = item ?: return
        val layerItems =
            EditorManager.getInstance(context).layerManager.getLayerItems()
        if (layerItems.isEmpty()) {
            binding.item.setCirclePointIndicator(color, false)
            return
        }
        val layerItem =
            EditorManager.getInstance(context).layerManager.getLayerItems().first()
        val intensity =
            ParamConverter.resolveParamValue(item.minWidth, layerItem)
        intensity.onSuccess {
            if (it.toFloat() == 0f) {
                binding.item.setCirclePointIndicator(color, false)
            } else {
                binding.item.setCirclePointIndicator(color, true)
            }
        }

        intensity.onFailure {
            binding.item.setCirclePointIndicator(color, false)
        }
    }

    fun updateNewFeatureDot(item: MenuItem2?, holder: BottomItemViewHolder) {
        val binding = holder.binding
        val item = item ?: return

        // For value 2 (pro), the unlock badge shows unless the filter matches the item. Every
        // other group clears the badge.
        if (item.value == 2) {
            val currentFilter = filter
            if (currentFilter != null) {
                if (currentFilter.matches(item)) {
                    BottomImageTextItemView.resetUnlockLogo(binding.item)
                    return
                }
            }
            // A different dimension is chosen when isRtl is true, so the badge offset depends on
            // layout direction.
            val size = if (this.isRtl) {
                context.resources.getDimension(R.dimen.dp_m_2)
            } else {
                context.resources.getDimension(R.dimen.dp_2)
            }
            binding.item.setUnlockLogoState(size, true)
        } else {
            BottomImageTextItemView.resetUnlockLogo(binding.item)
        }
    }

    /**
     * Returns the first index whose id (minWidth) equals the id mapped from key, or -1 if none matches.
     */
    fun indexOfKey(key: String): Int {
        val id = EditMenuData.getIdByName(key)
        for ((index, menuItem) in this.items.withIndex()) {
            if (menuItem.minWidth == id) {
                return index
            }
        }
        return -1
    }

    /**
     * Any negative position returns false, so -1 means nothing is selected.
     */
    fun isSelected(position: Int) =
        this.selectedPosition >= 0 && position >= 0 && this.selectedPosition == position

    /**
     * Bounds-checked, so a selectedPosition left past the end after items shrink yields null
     * instead of throwing.
     */
    val selectedItem: MenuItem2?
        get() {
            val itemCount = this.items.size
            return if (this.selectedPosition >= 0 && this.selectedPosition < itemCount) this.items[this.selectedPosition] else null
        }

    /**
     * A no-op when the value is unchanged. Otherwise it notifies the previous row and, if
     * non-negative, the new row, so both rebind through bindItem with fresh colors; e.g. changing
     * 2 to 5 redraws rows 2 and 5.
     */
    var selectedPosition: Int = -1
        set(position) {
            val oldPosition = field
            if (oldPosition != position) {
                field = position
                this.notifyItemChanged(oldPosition)
                if (position >= 0) {
                    notifyItemChanged(position)
                }
            }
        }

    /**
     * ViewHolder for bottom navigation items
     */
    class BottomItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Assigned in onCreateViewHolder right after construction. Being lateinit, reading it
         * before then throws.
         */
        lateinit var binding: ItemEditBottomItemBinding
    }
}
