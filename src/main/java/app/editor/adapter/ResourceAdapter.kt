/*
 * Shows makeup presets in two kinds of row that share one layout. The manage entry has a fixed
 * icon and fill. A preset row has a two-digit number label, a rounded thumbnail loaded with Glide,
 * a selection frame and an unlock badge. PaintItemTypeResolver decides the kind of each item. Both
 * kinds draw the frame by comparing selectedPosition with the holder's adapter position.
 * selectedPosition changes only through setSelectedPosition or resetItems. A bind that carries a
 * non-empty payload list refreshes only the badge; a full bind redraws the whole row.
 */
package app.editor.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.collage.MakeupPresetState
import app.ui.edit.ItemVisibilityFilter5
import app.ui.view.DimensionUtils
import app.ui.view.ViewVisibilityUtils
import com.bumptech.glide.Glide
import com.alnolix.midaza.databinding.ItemBaseResourceLoadLayoutBinding
import midaza.bodyeditor.faceapp.R
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners

/**
 * Adapter for makeup preset resources in the editor.
 * View type 0 shows the manage entry, view type 1 shows a preset.
 */
class ResourceAdapter : BaseMultiItemAdapter<MakeupPresetState>() {
    /**
     * The corner radius for preset thumbnails: 6 dp converted to pixels in init.
     */
    val coverRadius: Float
    /**
     * The corner radius for the number label's background: 4 dp converted to pixels in init.
     */
    val labelRadius: Float

    /**
     * Decides the badge for presets in state 2. The badge shows only when this is set and its
     * matches returns false; when it is null, no badge is shown.
     */
    var unlockChecker: ItemVisibilityFilter5? = null
    /**
     * -1 means no row is selected; the value changes only inside this class.
     */
    var selectedPosition: Int = -1
        private set

    /** Display flags the preset page sets before its list loads (guess: nothing here draws them). */
    var presetShown = true
    var unlockFeatureOn = true

    fun setPresetVisible(visible: Boolean) {
        presetShown = visible
    }

    fun enableUnlockFeature(enabled: Boolean) {
        unlockFeatureOn = enabled
    }

    /** Empties the list and drops the selection (the page fills it once its presets load). */
    fun resetItems() {
        // Cleared first, so a list submitted later does not inherit the old selected index.
        selectedPosition = -1
        submitList(emptyList())
    }

    init {
        this.coverRadius = DimensionUtils.dpToPixels(6F)
        this.labelRadius = DimensionUtils.dpToPixels(4F)
        addItemType(TYPE_LOADING, object : BaseMultiItemAdapter.OnMultiItemAdapterListener<MakeupPresetState, RecyclerView.ViewHolder> {

            override fun onCreate(ctx: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val binding = ItemBaseResourceLoadLayoutBinding.inflate(LayoutInflater.from(ctx), parent, false)
                return LoadingViewHolder(binding.root).apply { this.binding = binding }
            }

            override fun onBind(holder: RecyclerView.ViewHolder, position: Int, data: MakeupPresetState?) {
                val vh = holder as LoadingViewHolder
                // A null item returns before any view is touched.
                val item = data ?: return
                val binding = vh.binding

                // The manage entry has no number label. Its cover uses a fixed fill colour behind
                // a centred icon.
                ViewVisibilityUtils.hide(binding.label)
                binding.cover.setBackgroundColor(Color.parseColor("#26FFFFFF"))

                binding.cover.clipToOutline = true
                binding.cover.outlineProvider = CornerOutlineProvider2(this@ResourceAdapter)
                binding.cover.scaleType = ImageView.ScaleType.CENTER_INSIDE
                binding.cover.setImageResource(R.drawable.icon_makeup_manage)

                // The frame rule is the same as for preset rows: both positions must be
                // non-negative and equal.
                val holderPosition = holder.absoluteAdapterPosition
                if (selectedPosition >= 0 && holderPosition >= 0 && selectedPosition == holderPosition) {
                    ViewVisibilityUtils.show(binding.overLayer)
                } else {
                    ViewVisibilityUtils.hide(binding.overLayer)
                }
            }
        })
        addItemType(TYPE_RESOURCE, object : BaseMultiItemAdapter.OnMultiItemAdapterListener<MakeupPresetState, RecyclerView.ViewHolder> {

            override fun onCreate(ctx: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val binding = ItemBaseResourceLoadLayoutBinding.inflate(LayoutInflater.from(ctx), parent, false)
                return ResourceViewHolder(binding.root).apply { this.binding = binding }
            }

            // A bind without payloads always does the full preset redraw.
            override fun onBind(holder: RecyclerView.ViewHolder, position: Int, data: MakeupPresetState?) {
                bindPreset(holder as ResourceViewHolder, data)
            }

            override fun onBind(
                holder: RecyclerView.ViewHolder,
                position: Int,
                data: MakeupPresetState?,
                payloads: List<Any>
            ) {
                val vh = holder as ResourceViewHolder
                val preset = data ?: return
                // Any non-empty payload, whatever it holds, is taken to mean that only the unlock
                // state changed. An empty list triggers a full rebind.
                if (payloads.isNotEmpty()) {
                    updateUnlockLogo(
                        adapter = this@ResourceAdapter,
                        holder = vh,
                        type = preset.resolveState(),
                        data = preset
                    )
                } else {
                    bindPreset(vh, preset)
                }
            }

            // Draws a preset row in this order: number label, cover, selection frame, badge. A
            // null item returns before anything is drawn.
            private fun bindPreset(holder: ResourceViewHolder, data: MakeupPresetState?) {
                val binding = holder.binding
                val preset = data ?: return

                val resource = preset.preset
                
                binding.label.run {
                    // The label is the one-based adapter position padded to two digits. Position 0
                    // gives "01" and position 11 gives "12".
                    val labelText = (holder.absoluteAdapterPosition + 1).let { pos ->
                        if (pos < 10) "0$pos" else pos.toString()
                    }
                    if (TextUtils.isEmpty(labelText)) {
                        visibility = View.GONE
                    } else {
                        text = labelText
                        visibility = View.VISIBLE
                    }
                    setBackgroundColor(Color.parseColor("#000000"))
                }

                // Replaces the flat background set just above with a rounded rectangle of the same
                // colour and labelRadius corners.
                binding.label.run {
                    val drawable = GradientDrawable().apply {
                        shape = GradientDrawable.RECTANGLE
                        cornerRadius = labelRadius
                        setColor(Color.parseColor("#000000"))
                    }
                    setBackgroundDrawable(drawable)
                }

                binding.cover.run {
                    clipToOutline = true
                    outlineProvider = ItemOutlineProvider(this@ResourceAdapter)

                    // A preset without a resource gets centred scaling; one with a resource is
                    // stretched to fill the view.
                    if (resource == null) {
                        scaleType = ImageView.ScaleType.CENTER_INSIDE
                    } else {
                        scaleType = ImageView.ScaleType.FIT_XY
                    }                    
                    setBackgroundColor(0)

                    // load cover
                    val radius = coverRadius
                    binding.cover.run {
                        // Glide crops to the centre, rounds all four corners by coverRadius, and
                        // caches the transformed result on disk. The placeholder shows until the
                        // image arrives.
                        Glide.with(this@ResourceAdapter.context)
                            .load(if (resource == null) "" else resource.thumbnail)
                            .placeholder(R.drawable.icon_place_holder)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .transform(CenterCrop(), GranularRoundedCorners(radius, radius, radius, radius))
                            .into(this)
                    }
                }

                // The frame shows only when both positions are non-negative and equal.
                val holderPosition = holder.absoluteAdapterPosition
                if (selectedPosition >= 0 && holderPosition >= 0 && selectedPosition == holderPosition) {
                    ViewVisibilityUtils.show(binding.overLayer)
                } else {
                    ViewVisibilityUtils.hide(binding.overLayer)
                }

                // unlock logo
                updateUnlockLogo(
                    adapter = this@ResourceAdapter,
                    holder = holder,
                    type = preset.resolveState(),
                    data = preset
                )
            }
        })
        // The view type for each item comes from PaintItemTypeResolver, which chooses between the
        // two listeners registered above.
        onItemViewType(PaintItemTypeResolver())
    }
    
    /**
     * Rebinds the new row, when it is non-negative, and the old row, so the frame moves. For
     * example, going from 3 to 7 redraws both rows. Setting the same value does nothing.
     */
    fun setSelectedPosition(position: Int) {
        val oldPosition = selectedPosition
        if (oldPosition != position) {
            selectedPosition = position
            if (position >= 0) {
                notifyItemChanged(position)
            }
            notifyItemChanged(oldPosition)
        }
    }

    companion object {
        const val TYPE_LOADING = 0
        const val TYPE_RESOURCE = 1

        /**
         * Shown only when the state is 2, an unlockChecker is set, and its matches returns false.
         * A null checker, a match, or any other state hides the logo. Both full binds and payload
         * binds call this, so the rule lives in one place.
         */
        fun updateUnlockLogo(
            adapter: ResourceAdapter,
            holder: ResourceViewHolder,
            type: Int,
            data: MakeupPresetState
        ) {
            val binding = holder.binding
            val logo = binding.unlockLogo
            when (type) {
                2 -> {
                    when {
                        adapter.unlockChecker?.matches(data) == false -> {
                            ViewVisibilityUtils.show(logo)
                        }
                        else -> {
                            ViewVisibilityUtils.hide(logo)
                        }
                    }
                }
                else -> ViewVisibilityUtils.hide(logo)
            }
        }
    }

    /**
     * A holder for the manage entry. It is its own class so each listener's cast tells the two row
     * kinds apart, even though they share a layout.
     */
    class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var binding: ItemBaseResourceLoadLayoutBinding
    }

    class ResourceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var binding: ItemBaseResourceLoadLayoutBinding
    }
}
