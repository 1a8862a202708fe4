/*
 * Shows the chosen filter stickers as thumbnails. The row at mSelectedPosition is enlarged to
 * selectedScale and shows a delete button. Each row's container tag records whether that view is
 * currently enlarged, so a bind only rescales when the tag and the selection disagree. Items
 * without a start time show an add icon; other items show the icon that ResourceRegistry finds for
 * their resourceFeature.
 */
package app.editor.adapter

import android.content.Context
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.edit2.ResourceRegistry
import app.model2.StickerItem
import app.ui.view.hide
import app.ui.view.show
import com.bumptech.glide.Glide
import com.alnolix.midaza.databinding.ItemSelectedFilterBinding
import midaza.bodyeditor.faceapp.R
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter4.BaseQuickAdapter

/**
 * 选中的滤镜 适配器
 */
class SelectedFilterAdapter : BaseQuickAdapter<StickerItem, RecyclerView.ViewHolder>(emptyList()) {

    val selectedScale = 1.15f

    /**
     * Starts false, so the first selected bind jumps straight to the enlarged size. That bind sets
     * it true, and later selections animate over 200 ms.
     */
    var scaleEnabled = false

    /**
     * -1 means nothing is selected. getSelectedItem returns null for any index outside the list.
     */
    var mSelectedPosition: Int = -1
    val resourceRepo = ResourceRegistry.getInstance()

    fun getSelectedItem() = if (mSelectedPosition in 0..<items.size)
        items[mSelectedPosition]
    else null

    override fun onCreateViewHolder(
        context: Context,
        group: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = ItemSelectedFilterBinding.inflate(LayoutInflater.from(context), group, false)
        return SelectedFilterHolder(binding.root).apply {
            this.binding = binding
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: StickerItem?) {
        val filterHolder = holder as SelectedFilterHolder
        item ?: return
        val binding = filterHolder.binding
        // A missing or non-Boolean tag counts as not enlarged, which is the state of a freshly
        // inflated view.
        val isEnable = (binding.itemContainer.tag as? Boolean) ?: false
        if (mSelectedPosition >= 0 && position >= 0 && mSelectedPosition == position) {
            if (!isEnable) {
                binding.itemContainer.tag = true
                if (this.scaleEnabled) {
                    binding.itemContainer.animate().scaleX(selectedScale).scaleY(selectedScale)
                        .setDuration(200).start()
                } else {
                    binding.itemContainer.scaleX = selectedScale
                    binding.itemContainer.scaleY = selectedScale
                }
            }
            this.scaleEnabled = true
        } else {
            // Only a view tagged as enlarged shrinks back, and always with a 200 ms animation to
            // scale 1.
            if (isEnable) {
                binding.itemContainer.tag = false
                binding.itemContainer.animate().scaleX(1f).scaleY(1f).setDuration(200).start()
            }
        }

        if (item.hasNoStartTime()) {
            binding.btnDelete.hide()
            // The placeholder icon is only loaded when bound on the main thread
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.with(binding.ivThumb.context)
                    .load(R.drawable.icon_layer_add)
                    .into(binding.ivThumb)
            }
        } else {
            // The delete button appears only on the selected row.
            if (mSelectedPosition >= 0 && position >= 0 && mSelectedPosition == position) {
                binding.btnDelete.show()
            } else {
                binding.btnDelete.hide()
            }
            // When no resource matches resourceFeature, Glide is given a null path.
            Glide.with(context)
                .load(resourceRepo.findByResource(item.resourceFeature)?.iconPath)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(R.drawable.icon_place_holder)
                .into(binding.ivThumb)
        }
    }

    class SelectedFilterHolder(view: View) : RecyclerView.ViewHolder(view) {
        lateinit var binding: ItemSelectedFilterBinding
    }

}
