/*
 * Lists curve preset colors as swatches and marks the one whose index equals selectedPosition.
 */
package app.editor.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.alnolix.midaza.databinding.ItemCurveColorBinding
import app.curve.CurvePresets

class CurveColorAdapter(basicColor: Int) : BaseQuickAdapter<CurvePresets.ColorItem, RecyclerView.ViewHolder>() {
    /**
     * Starts at 0, so the first swatch is selected. Assigning it rebinds nothing, so callers must
     * notify the changed rows themselves.
     */
    var selectedPosition = 0

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        val binding = ItemCurveColorBinding.inflate(inflater, parent, false)
        return CurveColorHolder(binding.root).also {
            it.binding = binding
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: CurvePresets.ColorItem?) {
        val h = holder as CurveColorHolder
        val theItem = item ?: return
        val binding = h.binding

        // colorItem is nullable on the binding, and when it is absent the swatch is skipped.
        binding.colorItem?.let {
            // Color.parseColor throws IllegalArgumentException for a hex string it cannot parse.
            it.setColor(Color.parseColor(theItem.hex))
            if (selectedPosition >= 0 && position >= 0 && selectedPosition == position) {
                it.isSelected = true
            } else {
                it.isSelected = false
            }
        }
    }

    class CurveColorHolder(view: View) : RecyclerView.ViewHolder(view) {
        lateinit var binding: ItemCurveColorBinding
    }
}
