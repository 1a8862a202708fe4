/*
 * Adapter for split-tone color swatches. Each row colors its hslItem view from the settings' hex
 * string and marks it selected when its position equals selectedPosition. setSelectedPosition
 * moves the mark and rebinds the old and new rows, and getSelectedItem reads the marked settings
 * back.
 */
package app.editor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.hsl.model.SplitToneSettings
import com.alnolix.midaza.databinding.ItemSpliteToneBinding
import logging.Logger2
import com.chad.library.adapter4.BaseQuickAdapter
class SplitToneAdapter(
    list: List<SplitToneSettings>
) : BaseQuickAdapter<SplitToneSettings, RecyclerView.ViewHolder>(list) {
    class SplitToneHolder(view: View) : RecyclerView.ViewHolder(view) {
        lateinit var binding: ItemSpliteToneBinding
    }

    /**
     * Starts at 0, so the first swatch is selected until a caller changes it.
     */
    @JvmField
    var selectedPosition = 0
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: SplitToneSettings?) {
        holder as SplitToneHolder
        val settings = item
        if (settings != null) {
            val binding = holder.binding
            // When the layout has no hslItem view, the row is left unbound.
            val hslItem = binding.hslItem ?: return
            // Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB". For example,
            // "#FF8800" gives 0xFFFF8800, with the alpha filled in. An IllegalArgumentException is
            // logged, and the swatch is drawn transparent instead of failing the bind.
            fun parseColorSafely(hexColor: String): Int {
                return try {
                    // 尝试解析颜色字符串
                    android.graphics.Color.parseColor(hexColor)
                } catch (e: IllegalArgumentException) {
                    // 捕获格式错误异常
                    Logger2.b(
                        "SplitToneItem",
                        "Invalid color hex: $hexColor, using fallback color",
                        e
                    )
                    android.graphics.Color.TRANSPARENT
                }
            }

            hslItem.setColor(parseColorSafely(settings.color))
            if (selectedPosition >= 0 && position >= 0 && selectedPosition == position) {
                hslItem.setSelected(true)
            } else {
                hslItem.setSelected(false)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: Context,
        container: ViewGroup,
        index: Int
    ): RecyclerView.ViewHolder {
        val binding = ItemSpliteToneBinding
            .inflate(LayoutInflater.from(parent), container, false)
        val holder = SplitToneHolder(binding.root)
        holder.binding = binding
        return holder
    }

    /**
     * Negative positions return null directly. Any index past the end, itemCount included, also
     * gets null from getOrNull.
     */
    fun getSelectedItem(): SplitToneSettings? {
        return if (selectedPosition >= 0 && selectedPosition <= itemCount) {
            items.getOrNull(selectedPosition)
        } else null
    }

    /**
     * Moving from 1 to 3 rebinds row 3 and then row 1. A negative position rebinds only the old
     * row, and an unchanged position does nothing.
     */
    fun setSelectedPosition(position: Int) {
        if (selectedPosition != position) {
            val lastPreviewIndex = selectedPosition
            selectedPosition = position
            if (position >= 0) {
                notifyItemChanged(position)
            }
            notifyItemChanged(lastPreviewIndex)
        }
    }
}
