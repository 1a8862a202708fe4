/*
 * Shows eyelash materials as color swatches and enlarges the selected one to selectedScale. The
 * enlarged state is kept in the item container's tag, so a recycled view remembers whether it
 * still needs scaling up or back down. The first selected bind jumps straight to the scale, and
 * later selections animate over 200 ms.
 */
package app.editor.adapter

import muscle.AIMuscleFragment
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.alnolix.midaza.data.itembean.eye.EyeMaterialItem
import com.alnolix.midaza.databinding.ItemEyelashesMaterialBinding

class EyelashAdapter(dataList: List<EyeMaterialItem>) :
    BaseQuickAdapter<EyeMaterialItem, RecyclerView.ViewHolder>(dataList) {

    /**
     * -1 means no row is selected.
     */
    @JvmField
    var selectedPosition = -1
    val selectedScale = 1.12f       // 选中后的放大比例
    /**
     * Set on the first bind of a selected row and never reset here.
     */
    var hasAnimated = false         // 是否已进行过动画

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        val binding = ItemEyelashesMaterialBinding.inflate(inflater, parent, false)
        return EyelashHolder(binding.root).apply {
            this.binding = binding
        }
    }

    fun setSelectedPosition(position: Int) {
        if (selectedPosition != position) {
            val oldPosition = selectedPosition
            selectedPosition = position
            // Both notifications are posted to the RecyclerView's queue, so they run after the
            // current call returns rather than inside it.
            recyclerView.post { notifyItemChanged(oldPosition); notifyItemChanged(position) }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: EyeMaterialItem?) {
        val h = holder as EyelashHolder
        val theItem = item ?: return
        val binding = h.binding

        // The tag is true only after this adapter has scaled the container, and a fresh view has
        // no tag, so it reads as not scaled.
        val isScaled = binding.itemContainer.tag == true
        if (selectedPosition >= 0 && position >= 0 && selectedPosition == position) {
            if (!isScaled) {
                binding.itemContainer.tag = true
                if (hasAnimated) {
                    // 已经执行过一次缩放再采用渐变动画
                    binding.itemContainer.animate().scaleX(selectedScale).scaleY(selectedScale).setDuration(200).start()
                } else {
                    // 首次选中时直接设置缩放，不播放动画
                    binding.itemContainer.scaleX = selectedScale
                    binding.itemContainer.scaleY = selectedScale
                }
            }
            hasAnimated = true
        } else if (isScaled) {
            binding.itemContainer.tag = false
            binding.itemContainer.animate().scaleX(1f).scaleY(1f).setDuration(200).start()
        }

        if (theItem.borderRes.isNullOrEmpty()) {
            // materialRes holds a color string that is parsed for the thumbnail background.
            binding.ivThumb.setBackgroundColor(Color.parseColor(theItem.materialRes))
        } else {
            binding.ivThumb.setBackgroundColor(Color.parseColor(theItem.materialRes))
        }
    }

    class EyelashHolder(view: View) : RecyclerView.ViewHolder(view) {
        lateinit var binding: ItemEyelashesMaterialBinding
    }
}
