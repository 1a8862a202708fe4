/*
 * Shows EyeMaterialItem colour swatches and enlarges the selected one. The itemContainer tag
 * records whether a view is already scaled, so a rebind does not restart the animation. A
 * recycled, enlarged view is shrunk back when it shows an unselected item. setSelectedPosition
 * stores the new index and posts refreshes for the old and new rows. The bind pass then reads
 * selectedPosition to decide each row's scale.
 */
package app.editor.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.alnolix.midaza.data.itembean.eye.EyeMaterialItem
import com.alnolix.midaza.databinding.ItemEyeMaterialBinding

class EyeMaterialAdapter(materialList: List<EyeMaterialItem>) :
    BaseQuickAdapter<Any, RecyclerView.ViewHolder>(materialList) {

    /**
     * Becomes true after the selected row is first bound. Before that, the scale jumps straight to
     * translateValue; afterwards, scale changes animate over 200 ms.
     */
    var hasShow = false
    /**
     * Renamed JVM setter avoids a clash with the explicit setSelectedPosition(Int).
     */
    @set:JvmName("setSelectedPositionValue") var selectedPosition = -1
    /**
     * Scale factor of the selected swatch: 1.12 makes it 12% larger in each direction.
     */
    val translateValue = 1.12f

    override fun onBindViewHolder(h: RecyclerView.ViewHolder, position: Int, data: Any?) {
        h as EyeMaterialViewHolder
        val curData = data as EyeMaterialItem? ?: return
        val binding = h.binding
        // A null or false tag counts as not scaled.
        val isScaled = binding.itemContainer.tag == true
        // Together these hold only when selectedPosition equals position and is non-negative. For
        // example, 3 and 3 match, while a selectedPosition of -1 never does.
        if (selectedPosition in 0..position && position >= 0 && selectedPosition == position) {
            if (!isScaled) {
                binding.itemContainer.tag = true
                if (hasShow) {
                    binding.itemContainer.animate()
                        .scaleX(translateValue)
                        .scaleY(translateValue)
                        .setDuration(200L)
                        .start()
                } else {
                    binding.itemContainer.scaleX = translateValue
                    binding.itemContainer.scaleY = translateValue
                }
            }
            hasShow = true
        } else if (isScaled) {
            binding.itemContainer.tag = false
            binding.itemContainer.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(200L)
                .start()
        }

        if (!curData.borderRes.isNullOrEmpty()) {
            // materialRes must be a colour string Color.parseColor accepts, such as #RRGGBB.
            // Otherwise it throws IllegalArgumentException.
            binding.ivThumb.setBackgroundColor(Color.parseColor(curData.materialRes))
        } else {
            binding.ivThumb.setBackgroundColor(Color.parseColor(curData.materialRes))
        }
    }

    override fun onCreateViewHolder(c: Context, p: ViewGroup, vt: Int): RecyclerView.ViewHolder {
        val binding = ItemEyeMaterialBinding.inflate(LayoutInflater.from(c), p, false)
        return EyeMaterialViewHolder(binding.root).apply {
            this.binding = binding
        }
    }

    fun setSelectedPosition(newSelectedPosition: Int) {
        if (selectedPosition != newSelectedPosition) {
            val oldSelectedPosition = selectedPosition
            selectedPosition = newSelectedPosition

            // Posting defers both refreshes to a later frame, so this can be called while
            // RecyclerView is laying out or binding.
            recyclerView.post { notifyItemChanged(oldSelectedPosition); notifyItemChanged(newSelectedPosition) }
        }
    }

    class EyeMaterialViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Set in onCreateViewHolder right after construction, and read before that it throws.
         */
        lateinit var binding: ItemEyeMaterialBinding
    }
}
