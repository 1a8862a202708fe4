/*
 * Binds HslLabel entries into rounded, tinted chips whose look depends on two separate states: the
 * single current row (selectedPosition) and a per-label checked flag kept in checkedStates. Both
 * bind overloads route into bindArea, which reads those two states and picks text and background
 * colors from four colors read once at construction. setSelectedPosition moves the current chip
 * and refreshes both the new and the old row. Writing the field directly, or editing
 * checkedStates, needs a separate notify call before any row redraws.
 */
package app.editor.adapter

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import app.background.ColorCacheHolder
import app.hsl.model.HslLabel
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.ItemAreaTypeItemBinding
import midaza.bodyeditor.faceapp.R

class AreaTypeAdapter : BaseQuickAdapter<HslLabel, RecyclerView.ViewHolder>(emptyList()) {

    @JvmField
    var selectedPosition: Int = 0
    
    /**
     * Keyed by HslLabel.label, not by position. A label missing from the map counts as unchecked,
     * because bindArea only tests whether the stored value equals true.
     */
    val checkedStates = LinkedHashMap<String, Boolean>()
    
    /**
     * This and the next three colors are read once when the adapter is constructed, not on every
     * bind.
     */
    val accentColor =
        ColorCacheHolder.getInstance().dominantColor
    val backgroundColor =
        ColorCacheHolder.getInstance().colorWhite
    val normalColor =
        ColorCacheHolder.getInstance().colorTranslucent
    val primaryColor =
        AppApplication.appContext!!.getColor(R.color.text_primary)

    class AreaTypeHolder(view: View) : RecyclerView.ViewHolder(view) {
        lateinit var binding: ItemAreaTypeItemBinding
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemAreaTypeItemBinding.inflate(LayoutInflater.from(context), parent, false)
        val holder = AreaTypeHolder(binding.root)
        holder.binding = binding
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, model: HslLabel?) {
        val areaHolder = holder as AreaTypeHolder
        val data = model ?: return
        bindArea(areaHolder, position, data)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        model: HslLabel?,
        payloads: List<Any>
    ) {
        val areaHolder = holder as AreaTypeHolder
        val data = model ?: return
        if (payloads.isEmpty()) {
            bindArea(areaHolder, position, data)
        } else {
            bindArea(areaHolder, position, data)
        }
    }

    /**
     * Does nothing when the position is unchanged. Otherwise the new row and the old row are each
     * refreshed only if they lie inside items, so passing -1 clears the highlight without
     * notifying an invalid row. Example: moving from 2 to 4 in a 6-item list notifies row 4, then
     * row 2.
     */
    fun setSelectedPosition(position: Int) {
        if (selectedPosition != position) {
            val oldPosition = selectedPosition
            selectedPosition = position

            if (selectedPosition in items.indices) {
                notifyItemChanged(selectedPosition)
                // 如果有选中的项，也更新其选中状态
            }

            if (oldPosition in items.indices) {
                notifyItemChanged(oldPosition)
                // 如果有之前选中的项，也更新其选中状态
            }
        }
    }

    fun bindArea(holder: AreaTypeHolder, position: Int, item: HslLabel) {

        // A negative selectedPosition never marks a row as current, even when position is also
        // negative.
        val isCurrent = selectedPosition >= 0 && position >= 0 && selectedPosition == position
        val isChecked = checkedStates[item.label] == true
        val binding = holder.binding

        val areaTitle = binding.areaTitle
        areaTitle.setText(item.value)

        // There are three outcomes. A checked and current chip uses accentColor, a checked chip
        // that is not current uses primaryColor, and an unchecked chip uses normalColor whether it
        // is current or not.
        if (isChecked){
            areaTitle.setTextColor(if (isCurrent) accentColor else primaryColor)
        } else {
            areaTitle.setTextColor(normalColor)
        }

        // 创建 GradientDrawable 背景
        val backgroundDrawable = GradientDrawable()
        // A new drawable is built on every bind, so rows never share one mutable background.
        backgroundDrawable.cornerRadius =
            AppApplication.appContext!!.resources.getDimension(R.dimen.dp_12)

        if (isChecked) {
            backgroundDrawable.setColor(
                if (isCurrent) accentColor else backgroundColor
            )
        } else{
            backgroundDrawable.setColor(normalColor)
        }
        // 设置透明度为 20%
        val alpha = (255 * 0.2f).toInt()
        // Example: 255 * 0.2 = 51.0, so alpha is 51. This dims only the background fill; the text
        // color keeps its own alpha.
        backgroundDrawable.alpha = alpha

        areaTitle.background = backgroundDrawable
    }
}
