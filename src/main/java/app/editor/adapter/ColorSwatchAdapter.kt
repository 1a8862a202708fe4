/*
 * Shows a list of hex color strings as round swatches and keeps one selected index. selectPosition
 * stores the new index and asks RecyclerView to rebind only the old and new rows. Each rebind
 * compares its position with selectedPosition to set the swatch's selected flag.
 */
package app.editor.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alnolix.midaza.databinding.ItemCutoutOutlineColorBinding
import com.alnolix.midaza.widget.normal.HslCircleView
import com.chad.library.adapter4.BaseQuickAdapter
/**
 * [ColorSwatchAdapter] —— 外框颜色列表适配器。
 *
 * 每个条目为一个 [HslCircleView]，颜色由 HEX 字符串解析得到。
 *
 * ## 选中机制
 * - [selectPosition] 仅在位置变化时局部刷新新旧两个位置
 * - [onBindItem] 中比较 [selectedPosition] 决定 [HslCircleView] 的选中状态
 * - 非选中 item 显式调用 setSelected(false)，防止复用时残留旧状态
 */
class ColorSwatchAdapter(spanCount: Int) : BaseQuickAdapter<String, RecyclerView.ViewHolder>() {

    /**
     * [ColorHolder] —— 颜色条目持有者。
     *
     * [binding] 在 [onCreateItemViewHolder] 中初始化。
     */
    class ColorHolder(view: View) : RecyclerView.ViewHolder(view) {
        lateinit var binding: ItemCutoutOutlineColorBinding
    }

    /** 当前选中颜色位置 */
    var selectedPosition = 0

    var secondaryIndex = 0

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemCutoutOutlineColorBinding.inflate(LayoutInflater.from(context), parent, false)
        // The binding is stored on the holder here, so onBindViewHolder can read it. The cast
        // there works because every holder is created by this method.
        return ColorHolder(binding.root).apply { this.binding = binding }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, data: String?) {
        val mHolder = holder as ColorHolder
        val item = data ?: return
        val colorItem = mHolder.binding.colorItem ?: return
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as
        // one without the leading '#'.
        colorItem.setColor(Color.parseColor(item))
        // A negative selectedPosition matches no row, so setting it to -1 leaves every swatch
        // unselected.
        if (selectedPosition < 0 || position < 0 || selectedPosition != position) {
            colorItem.setSelected(false)
        } else {
            colorItem.setSelected(true)
        }
    }

    /**
     * 设置新的选中位置，并局部刷新新旧两个位置的视图。
     *
     * 若新位置与当前位置相同则直接返回。
     */
    fun selectPosition(position: Int) {
        val previousPosition = selectedPosition
        if (previousPosition != position) {
            selectedPosition = position
            // Example: with 2 selected, selectPosition(5) rebinds rows 2 and 5. A later
            // selectPosition(-1) rebinds only row 5, which then draws unselected.
            notifyItemChanged(previousPosition)
            if (position >= 0) {
                notifyItemChanged(position)
            }
        }
    }
}
