/*
 * Lists makeup resources as thumbnail cells with a selection overlay, using two view types picked
 * by onItemViewType. Type 0 is for none entries, which show a fixed icon. Type 1 is for real
 * resources, which add a numbered colored label, a Glide thumbnail and a download state. Both
 * binders compare the shared selectedPosition with the holder's absolute adapter position, and
 * setSelectedPosition rebinds the old and new rows to move the overlay. indexOfId turns a feature
 * id into a position, and getSelectedItem turns the selection back into an item.
 */
package app.editor.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.collage.EyeResourceData
import app.image.DisplayUtils
import app.image.FileUtils
import com.chad.library.adapter4.BaseMultiItemAdapter
import app.ui.view.hide
import app.ui.view.show
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.ItemMakeupResourceLoadLayoutBinding
import com.alnolix.midaza.net.cloud_storage.entity.PCloudStorageDownloadState
import com.alnolix.midaza.utils.normal.ResourceUrlResolver
import midaza.bodyeditor.faceapp.R
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.engine.DiskCacheStrategy

class MakeupResourceAdapter3 : BaseMultiItemAdapter<EyeResourceData>() {

    @JvmField
    var selectedPosition: Int = 0
    var anchorPosition: Int = 0

    /**
     * 65dp in pixels, passed to Glide's override so thumbnails are decoded at the cell size.
     */
    val thumbSize = DisplayUtils.dpToPx(AppApplication.mContext, 65f)

    /**
     * Both caches are keyed by the label color string, so each distinct color is parsed once, and
     * every row with that color gets the same GradientDrawable instance.
     */
    val drawableCache = mutableMapOf<String, GradientDrawable>()
    val colorCache = mutableMapOf<String, Int>()

    /**
     * radiusLarge rounds the thumbnail corners in Glide; radiusSmall rounds the label background.
     */
    val radiusLarge: Float = DisplayUtils.dpToPx(AppApplication.mContext, 6f).toFloat()
    val radiusSmall: Float = DisplayUtils.dpToPx(AppApplication.mContext, 4f).toFloat()

    init {
        addItemType(0, object : BaseMultiItemAdapter.OnMultiItemAdapterListener<EyeResourceData, RecyclerView.ViewHolder> {
            override fun onCreate(context: Context, group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val binding = ItemMakeupResourceLoadLayoutBinding.inflate(
                    LayoutInflater.from(context), group, false
                )
                return ResourceViewHolder(binding.root).also {
                    it.binding = binding
                    binding.cover.apply {
                        clipToOutline = true
                        outlineProvider = GalleryOutlineProvider(this@MakeupResourceAdapter3)
                        scaleType = ImageView.ScaleType.CENTER_INSIDE
                    }
                }
            }

            override fun onBind(holder: RecyclerView.ViewHolder, position: Int, item: EyeResourceData?) {
                val viewHolder = holder as ResourceViewHolder
                val resourceItem = item ?: return
                val binding = viewHolder.binding
                binding.label.hide()
                // The outline provider and scale type set in onCreate are replaced on every bind.
                // The none entry is centered without being scaled up, and anything else is
                // stretched with FIT_XY.
                binding.cover.apply {
                    clipToOutline = true
                    outlineProvider = CornerOutlineProvider(this@MakeupResourceAdapter3)
                    scaleType = if (resourceItem.isNone()) {
                        ImageView.ScaleType.CENTER_INSIDE
                    } else {
                        ImageView.ScaleType.FIT_XY
                    }
                }

                if (resourceItem.isNone()) {
                    // Type 0 rows load no thumbnail; onItemViewType sends only none items to this
                    // binder, so the fixed icon is all they show.
                    binding.cover.setImageResource(R.drawable.icon_none)
                }

                // Uses absoluteAdapterPosition rather than the position argument; it can be -1
                // (RecyclerView.NO_POSITION), which the >= 0 check treats as not selected.
                val bindingAdapterPosition = viewHolder.absoluteAdapterPosition
                val shouldShow = selectedPosition >= 0 &&
                        bindingAdapterPosition >= 0 &&
                        selectedPosition == bindingAdapterPosition
                if (shouldShow) {
                    binding.overLayer.show()
                } else {
                    binding.overLayer.hide()
                }
            }
        })

        addItemType(1, object : BaseMultiItemAdapter.OnMultiItemAdapterListener<EyeResourceData, RecyclerView.ViewHolder> {
            override fun onCreate(context: Context, group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val binding = ItemMakeupResourceLoadLayoutBinding.inflate(
                    LayoutInflater.from(context), group, false
                )
                return LoadingViewHolder(binding.root).also {
                    it.binding = binding
                    binding.cover.apply {
                        clipToOutline = true
                        outlineProvider = CardOutlineProvider(this@MakeupResourceAdapter3)
                        scaleType = ImageView.ScaleType.FIT_XY
                    }
                }
            }

            override fun onBind(holder: RecyclerView.ViewHolder, position: Int, item: EyeResourceData?) {
                val viewHolder = holder as LoadingViewHolder
                val resourceItem = item ?: return
                val binding = viewHolder.binding
                with(binding) {
                    // Example: position 0 has no label, position 3 shows "03" and position 12
                    // shows "12". Labels number rows by position, so they shift when items are
                    // inserted or removed.
                    val label = (viewHolder.absoluteAdapterPosition).let { pos ->
                        when {
                            pos == 0 -> ""
                            pos < 10 -> "0${pos}"
                            else -> pos.toString()
                        }
                    }
                    if (label.isEmpty()) {
                        this.label.visibility = View.GONE
                    } else {
                        this.label.text = label
                        this.label.visibility = View.VISIBLE
                    }
                    // Unparseable label colors fall back to black
                    val labelBackgroundColor = colorCache.getOrPut(resourceItem.labelColor) {
                        try {
                            Color.parseColor(resourceItem.labelColor)
                        } catch (e: Exception) {
                            Color.BLACK
                        }
                    }
                    this.label.setBackgroundColor(labelBackgroundColor)

                    // The rounded, cached drawable replaces the plain color just set as the label
                    // background.
                    this.label.setBackgroundDrawable(
                        drawableCache.getOrPut(resourceItem.labelColor) {
                            GradientDrawable().apply {
                                shape = GradientDrawable.RECTANGLE
                                cornerRadius = radiusSmall
                                setColor(labelBackgroundColor)
                            }
                        }
                    )
                    if (resourceItem.isNone()) {
                        binding.cover.setImageResource(R.drawable.icon_none)
                    } else {
                        val ctx = context
                        // Network URLs are handed to Glide as they are; any other thumbnail value
                        // first goes through ResourceUrlResolver.resolve.
                        val thumb: Any? = if (URLUtil.isNetworkUrl(resourceItem.thumbnail)) {
                            resourceItem.thumbnail
                        } else {
                            ResourceUrlResolver.resolve(AppApplication.mContext, resourceItem.thumbnail)
                        }

                        // Glide center-crops to thumbSize, rounds all four corners by radiusLarge,
                        // caches the transformed result on disk and turns off its transition
                        // animation.
                        Glide.with(ctx)
                            .load(thumb)
                            .override(thumbSize)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .dontAnimate()
                            .placeholder(R.drawable.icon_place_holder)
                            .transform(CenterCrop(), GranularRoundedCorners(radiusLarge, radiusLarge, radiusLarge, radiusLarge))
                            .into(binding.cover)
                    }
                    val bindingAdapterPosition = viewHolder.absoluteAdapterPosition
                    // Same selection test as type 0: the overlay shows only when selectedPosition
                    // equals this holder's absolute position and both are non-negative.
                    val targetState = selectedPosition >= 0 && bindingAdapterPosition >= 0 && selectedPosition == bindingAdapterPosition
                    val targetVisibility = if (targetState) View.VISIBLE else View.GONE
                    if (overLayer.visibility != targetVisibility) {
                        overLayer.visibility = targetVisibility
                    }
                    // Local resources hide the download view. For remote ones, the state is
                    // loading while mIsLoading is set; otherwise it is success or need-load,
                    // depending on whether the file at getPath is valid. Example: not loading and
                    // no valid file gives DOWNLOAD_NEEDLOAD with the view shown, while a valid
                    // file hides the view even during loading.
                    if (!resourceItem.isRemoteSource()) {
                        downloadView.hide()
                    } else {
                        val isSuccess = FileUtils.isFileValid(resourceItem.getPath(context))
                        downloadView.setLoadState(
                            if (resourceItem.mIsLoading) PCloudStorageDownloadState.DOWNLOAD_LOADING
                            else if (isSuccess) PCloudStorageDownloadState.DOWNLOAD_SUCCESS
                            else PCloudStorageDownloadState.DOWNLOAD_NEEDLOAD
                        )
                        downloadView.isVisible = !isSuccess
                    }
                }
            }
        })
        // Items without a resource use layout type 0, the others type 1
        onItemViewType { position, list -> if (list[position].isNone()) 0 else 1 }
    }

    class LoadingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        lateinit var binding: ItemMakeupResourceLoadLayoutBinding
    }

    class ResourceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        lateinit var binding: ItemMakeupResourceLoadLayoutBinding
    }

    fun indexOfId(id: String?): Int {
        // Returns 0 both for an empty list and when no item's feature equals id, so callers get
        // the first row rather than a not-found value.
        return items.takeIf { it.isNotEmpty() }?.let {
            val pos = it.indexOfFirst { item -> item.feature == id }
            pos.takeIf { idx -> idx != -1 } ?: 0
        } ?: 0
    }

    fun getSelectedItem(): EyeResourceData? {
        val position = selectedPosition
        // getOrNull gives null for any index past the end, so a negative or out-of-range selection
        // returns null.
        return if (position >= 0 && position <= getItemCount()) items.getOrNull(position) else null
    }

    fun setSelectedPosition(pos: Int) {
        val old = selectedPosition
        // An unchanged position skips rebinding. Otherwise the new row (when non-negative) and the
        // previous row are rebound, so both overlays update.
        if (old != pos) {
            this.selectedPosition = pos
            if (pos >= 0) notifyItemChanged(pos)
            notifyItemChanged(old)
        }
    }
}
