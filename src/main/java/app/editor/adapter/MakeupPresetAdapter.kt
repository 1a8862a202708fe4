/*
 * Binds saved makeup presets into a grouped card list. Each row is a swipe layout with a delete
 * button, and its background corners depend on where the row sits in the list. Its cover shows the
 * preset thumbnail through Glide with rounded corners. The cover outline comes from
 * MakeupPresetOutlineProvider, which reads cornerRadius from this adapter, so the view clip and
 * the Glide transform share the same 6 dp radius.
 */
package app.editor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.alnolix.midaza.databinding.ItemMakeupPresetBinding
import com.alnolix.midaza.ui.edit_bottom.data.preset.MakeupPresetEntity
import com.alnolix.midaza.utils.normal.ContainerHelper

import app.listener.IndexListener
import com.chad.library.adapter4.BaseQuickAdapter
import app.ui.ListStateHolder
import app.ui.view.DimensionUtils
import app.ui.view.hide
import app.ui.view.show

import midaza.bodyeditor.faceapp.R
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners

class MakeupPresetAdapter : BaseQuickAdapter<MakeupPresetEntity, RecyclerView.ViewHolder>(), IndexListener {

    var stateHolder: ListStateHolder? = null

    // RTL directionality of UI
    val isRtl: Boolean = ContainerHelper.isDefaultState()

    // Corner radius for the rounded preset card item
    val cornerRadius: Float = DimensionUtils.dpToPx(6f)

    /**
     * The swipe direction is set once per inflated view, since isRtl is fixed for the adapter's
     * life.
     */
    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemMakeupPresetBinding.inflate(LayoutInflater.from(context), parent, false)
        binding.swipeMenuLayout.setIsRTL(isRtl)
        val holder = MakeupPresetViewHolder(binding.root)
        holder.binding = binding
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: MakeupPresetEntity?) {
        holder as MakeupPresetViewHolder
        val binding = holder.binding
        item ?: return

        // The delete listener captures the bind-time position and item. It is rebuilt on every
        // bind so a recycled row never keeps an earlier item's delete target.
        val swipeLayout = binding.swipeMenuLayout

        // Set up delete button click listener
        binding.flPresetDelete.setOnClickListener(
            PresetItemClickListener(
                swipeLayout, this, position, item
            )
        )

        // Configure corner radius based on item positions
        if (items.size == 1) {
            // A single row is both first and last, so all four corners are rounded.
            binding.presetRoundBg.setCornerRadius(cornerRadius, cornerRadius, cornerRadius, cornerRadius)
        }
        else if (items.size > 1) {
            // The position decides the shape. With 3 rows, row 0 rounds its top and shows the
            // divider, row 2 rounds its bottom and hides it, and row 1 stays square with a
            // divider.
            when (position) {
                // First item: rounded top corners
                0 -> {
                    binding.presetRoundBg.setCornerRadius(cornerRadius, cornerRadius, 0f, 0f)
                    binding.divideLine.show()
                }
                // Last item: rounded bottom corners
                itemCount - 1 -> {
                    binding.divideLine.hide()
                    binding.presetRoundBg.setCornerRadius(0f, 0f, cornerRadius, cornerRadius)
                }
                // Middle items: no rounded corners
                else -> {
                    binding.divideLine.show()
                    binding.presetRoundBg.setCornerRadius(0f)
                }
            }
        }

        // Configure RippleImageView rounded corners
        binding.cover.apply {
            // clipToOutline makes the cover clip to the provider's rounded rectangle. FIT_XY
            // stretches the already center-cropped bitmap to the view bounds.
            clipToOutline = true
            outlineProvider = MakeupPresetOutlineProvider(this@MakeupPresetAdapter)
            scaleType = ImageView.ScaleType.FIT_XY
        }

        // Load and display the preset thumbnail image
        Glide.with(context).load(item.thumbnail).diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .placeholder(R.drawable.icon_place_holder)
            .transform(
                CenterCrop(), GranularRoundedCorners(
                    cornerRadius, cornerRadius, cornerRadius, cornerRadius
                )
            ).into(binding.cover)
    }

    /**
     * ViewHolder for makeup preset items
     */
    class MakeupPresetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var binding: ItemMakeupPresetBinding
    }

}
