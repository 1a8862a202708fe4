/*
 * Shows the chosen filter layers as thumbnails, plus an entry with no start time that serves as
 * the add button. The selected cell is enlarged and shows a delete button. The container's tag
 * records whether a cell is enlarged, so a bind only animates when that state changes. Filter
 * icons come from CloudFileRegistry, looked up by each layer's feature name.
 */
package app.editor.adapter

import android.content.Context
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.edit2.CloudFileRegistry
import app.model2.SpacerItem
import app.ui.view.hide
import app.ui.view.show
import com.bumptech.glide.Glide
import lookup.property.LookupProperty
import com.alnolix.midaza.databinding.ItemSelectedFilterBinding
import midaza.bodyeditor.faceapp.R
import com.chad.library.adapter4.BaseQuickAdapter
import com.bumptech.glide.load.engine.DiskCacheStrategy

class SelectedFilterAdapter2 : BaseQuickAdapter<SpacerItem, SelectedFilterAdapter2.SelectedFilterViewHolder>(emptyList()) {

    val lookupRepository = CloudFileRegistry.getInstance()
    var selectedPosition = -1
    /**
     * Selected cells are drawn at 115% of their normal size.
     */
    val selectedScale = 1.15f
    /**
     * Stays false until a selected cell has been bound once, so the first selection snaps to full
     * size and later selections animate.
     */
    var animateSelection = false

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): SelectedFilterViewHolder {
        val binding = ItemSelectedFilterBinding.inflate(LayoutInflater.from(context), parent, false)
        return SelectedFilterViewHolder(binding.root).also { it.binding = binding }
    }

    override fun onBindViewHolder(
        holder: SelectedFilterViewHolder,
        position: Int,
        item: SpacerItem?
    ) {
        item ?: return
        val binding = holder.binding
        // A null or false tag counts as not enlarged.
        val animated = binding.itemContainer.getTag() == true
        when {
            selectedPosition >= 0 && position >= 0 && selectedPosition == position -> {
                if (!animated) {
                    binding.itemContainer.tag = true
                    if (animateSelection) {
                        binding.itemContainer.animate()
                            .scaleX(selectedScale)
                            .scaleY(selectedScale)
                            .setDuration(200L)
                            .start()
                    } else {
                        binding.itemContainer.scaleX = selectedScale
                        binding.itemContainer.scaleY = selectedScale
                    }
                }
                animateSelection = true
            }

            // A cell that is no longer selected but still enlarged shrinks back to scale 1 over
            // 200 ms. A cell already at normal size is left alone.
            animated -> {
                binding.itemContainer.tag = false
                binding.itemContainer.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(200)
                    .start()
            }
        }
        // An entry with no start time is the add entry: its delete button is hidden and its
        // thumbnail is the add icon.
        val hasNoStartTime = item.hasNoStartTime()
        when {
            hasNoStartTime -> {
                binding.btnDelete.hide()
                // Glide may only be started from the main thread here
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    Glide.with(binding.ivThumb.context)
                        .load(R.drawable.icon_layer_add)
                        .into(binding.ivThumb)
                }
            }

            else -> {
                when {
                    selectedPosition >= 0 && position >= 0 && selectedPosition == position -> {
                        binding.btnDelete.show()
                    }

                    else -> {
                        binding.btnDelete.hide()
                    }
                }
                // effect must be a LookupProperty, or this cast throws. Its feature names the
                // registry file whose iconPath is loaded, and the decoded icon is cached on disk.
                val lookupProperty = item.effect as LookupProperty
                Glide.with(this.context)
                    .load(
                        lookupRepository.findFileByName(
                            lookupProperty.feature
                        )?.iconPath
                    )
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(R.drawable.icon_place_holder)
                    .into(binding.ivThumb)
            }
        }
    }

    fun getSelectedItem(): SpacerItem? {
        return when {
            // Only an index inside the list returns an item, so -1 or a stale index gives null.
            selectedPosition >= 0 && selectedPosition < items.size -> items[selectedPosition]
            else -> null
        }
    }

    class SelectedFilterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var binding: ItemSelectedFilterBinding
    }
}
