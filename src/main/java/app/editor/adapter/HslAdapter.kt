/*
 * Binds BrushColorItem swatches into a custom view, setting its colour from a hex string. An icon
 * is shown only when the item has a non-zero icon id, an extraColor and a loadable drawable. In
 * that case a mutated copy of the icon is tinted with extraColor; in every other case the drawable
 * is cleared. Selection is pushed into the view through isSelected. setSelectedPosition refreshes
 * only rows inside the current item range.
 */
package app.editor.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.alnolix.midaza.databinding.ItemHslBinding
import app.curve.BrushColorItem

/**
 * HSL colour swatches. Each BrushColorItem has a hex colour and an optional icon tinted with
 * extraColor.
 */
class HslAdapter(mode: Int) : BaseQuickAdapter<Any, RecyclerView.ViewHolder>() {
    /**
     * As a plain field it has no generated getter or setter, so it does not clash with
     * setSelectedPosition(Int).
     */
    @JvmField var selectedPosition = 0

    override fun onBindViewHolder(h: RecyclerView.ViewHolder, pos: Int, data: Any?) {
        h as HslViewHolder
        // A null item returns before the view is touched.
        val brushColorItem: BrushColorItem = data as BrushColorItem? ?: return

        brushColorItem.let { brushColor ->
            h.binding.hslItem?.apply {
                setColor(Color.parseColor(brushColor.color))
                // Each of the three fallbacks clears the drawable. For example, an icon id of 0
                // clears it, and so does an icon id with a null extraColor.
                brushColor.thumbnailIconRes.takeIf { it != 0 }?.let { iconRes ->
                    brushColor.extraColor?.let { Color.parseColor(it) }?.let { filterColor ->
                        ContextCompat.getDrawable(context, iconRes)
                            ?.let {
                                // mutate gives this view its own drawable state, so the tint does
                                // not spread to other drawables loaded from the same resource.
                                val mutated = it.mutate()
                                drawable = mutated
                                this.filterColor = filterColor
                                // SRC_IN keeps the icon's alpha and fills its shape with
                                // filterColor.
                                mutated.colorFilter =
                                    PorterDuffColorFilter(this.filterColor, PorterDuff.Mode.SRC_IN)
                                postInvalidate()
                            }
                            ?: run {
                                drawable = null
                                postInvalidate()
                            }
                    }
                        ?: run {
                            drawable = null
                            postInvalidate()
                        }
                }
                    ?: run {
                        drawable = null
                        postInvalidate()
                    }

                // This holds only when pos equals selectedPosition and is non-negative.
                if (selectedPosition in 0..pos
                    && pos >= 0
                    && selectedPosition == pos
                ) {
                    isSelected = true
                } else {
                    isSelected = false
                }
            }
        }
    }

    override fun onCreateViewHolder(c: Context, p: ViewGroup, vt: Int): RecyclerView.ViewHolder {
        val binding = ItemHslBinding.inflate(LayoutInflater.from(c), p, false)

        return HslViewHolder(binding.root).apply {
            this.binding = binding
        }
    }

    val selectedItem: BrushColorItem?
        get() = if (selectedPosition in 0..<itemCount) {
            items.getOrNull(this.selectedPosition) as BrushColorItem?
        } else {
            null
        }

    fun setSelectedPosition(selectedPosition: Int) {
        if (this.selectedPosition != selectedPosition) {
            val prevSelectedPosition = this.selectedPosition
            this.selectedPosition = selectedPosition

            // Out-of-range positions are not notified. Moving from 2 to -1 with 5 items refreshes
            // only row 2.
            if (selectedPosition in 0..<itemCount) {
                notifyItemChanged(selectedPosition)
            }
            if (prevSelectedPosition in 0..<itemCount) {
                notifyItemChanged(prevSelectedPosition)
            }
        }
    }

    class HslViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Set in onCreateViewHolder, and reading it earlier throws.
         */
        lateinit var binding: ItemHslBinding
    }
}
