/*
 * A multi-type adapter over IntensityMenuItem that holds the selected index for its item listeners
 * and offers a shared helper for drawing the circle indicator.
 */
package app.editor.adapter

import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.collage.IntensityMenuItem
import app.ui.view.hide
import app.ui.view.show
import com.alnolix.midaza.databinding.ItemEditBottomResTextBinding
import midaza.bodyeditor.faceapp.R
import com.chad.library.adapter4.BaseMultiItemAdapter

class ResAdapter(baseType: Int) : BaseMultiItemAdapter<IntensityMenuItem>() {
    /**
     * Read by SearchResAdapter at bind time; any negative value means no row is selected.
     */
    var selectedPosition = 0

    companion object {
        @JvmStatic
        fun ApplyIndicator(
            adapter: ResAdapter,
            item: IntensityMenuItem?,
            binding: ItemEditBottomResTextBinding,
            indicatorColor: Int,
        ) {
            // A null item leaves the indicator as it was.
            item ?: return
            if (item.showIndicator) {
                binding.circlePointIndicator.show()
                binding.circlePointIndicator.setImageResource(R.drawable.icon_circle_point)
                binding.circlePointIndicator.setColorFilter(indicatorColor)
                // The image alpha follows the color's alpha channel, so 0x80FFFFFF gives 128 and a
                // translucent color also dims the dot.
                binding.circlePointIndicator.imageAlpha = Color.alpha(indicatorColor)
            } else {
                binding.circlePointIndicator.hide()
            }
        }
    }

    fun getSelectedItem(): IntensityMenuItem? {
        // getOrNull returns null for any index past the list, including one equal to itemCount.
        return if (selectedPosition >= 0 && selectedPosition <= itemCount) {
            items.getOrNull(selectedPosition)
        } else {
            null
        }
    }

    class ResViewHolder(val binding: ItemEditBottomResTextBinding) : RecyclerView.ViewHolder(binding.root)

    class EmptyViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
