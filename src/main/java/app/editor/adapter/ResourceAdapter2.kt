/*
 * Lists EyeResourceData choices in two row layouts that share one item binding. View type 0 shows
 * only a cover and the selection overlay. View type 1 adds a numbered, colored label, a thumbnail
 * loaded through Glide and a download state for remote items. ItemViewTypeResolver, registered at
 * the end of init, decides each item's type. Each holder's adapter position is compared with
 * selectedPosition to show the overlay, and setSelectedPosition rebinds the old and new rows when
 * the selection changes. Label colors and their rounded backgrounds are cached per color string.
 */
package app.editor.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.collage.EyeResourceData
import app.image.DisplayUtils
import app.image.FileUtils
import app.ui.view.hide
import app.ui.view.show
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.ItemBaseResourceLoadLayoutBinding
import com.alnolix.midaza.net.cloud_storage.entity.PCloudStorageDownloadState
import com.alnolix.midaza.utils.normal.ResourceUrlResolver
import midaza.bodyeditor.faceapp.R
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.chad.library.adapter4.BaseMultiItemAdapter

class ResourceAdapter2 : BaseMultiItemAdapter<EyeResourceData>() {
    /**
     * Adapter position of the chosen item; a negative value selects nothing, because the overlay
     * test requires it to be at least 0.
     */
    @JvmField
    var selectedPosition = 0

    /** Display flags of the adjust and loading buttons; the eyebrow page turns both off (rows here come from the items only). */
    var showAdjust = true
    var showLoadingButton = true

    @JvmField
    var lastPosition = 0

    /**
     * One GradientDrawable per labelColor string, reused by every label with that color, so
     * changing one drawable changes all of those labels.
     */
    val drawableCache = mutableMapOf<String, GradientDrawable>()

    /**
     * Parsed color per labelColor string; a string that fails to parse is stored as black, so
     * parsing is tried only once per string.
     */
    val colorCache = mutableMapOf<String, Int>()

    val thumbnailRadius = DisplayUtils.dpToPx(AppApplication.appContext, 6f)

    val labelRadius = DisplayUtils.dpToPx(AppApplication.appContext, 4f)

    init {
        addItemType(0, object : BaseMultiItemAdapter.OnMultiItemAdapterListener<EyeResourceData, RecyclerView.ViewHolder> {
            override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val binding = ItemBaseResourceLoadLayoutBinding.inflate(LayoutInflater.from(context), parent, false)
                return CoverViewHolder(binding.root).also { vh -> vh.binding = binding }.apply {
                    val cover = binding.cover
                    cover.clipToOutline = true
                    // This provider holds only until the first bind, which sets CropFrameOutline
                    // on the cover.
                    cover.outlineProvider = RoundOutlineProvider3(this@ResourceAdapter2)
                    cover.scaleType = ImageView.ScaleType.CENTER_INSIDE
                }
            }

            override fun onBind(holder: RecyclerView.ViewHolder, position: Int, t: EyeResourceData?) {
                holder as CoverViewHolder
                val item = t ?: return
                val binding = holder.binding
                binding.label.hide()
                // Outline and scale type are set on every bind: CENTER_INSIDE for the original
                // item's icon, FIT_XY for everything else.
                binding.cover.apply {
                    clipToOutline = true
                    outlineProvider = CropFrameOutline(this@ResourceAdapter2)
                    scaleType = when {
                        item.isOriginal -> ImageView.ScaleType.CENTER_INSIDE
                        else -> ImageView.ScaleType.FIT_XY
                    }
                }

                // Only the original item gets an image in this row type; no other cover is loaded
                // here.
                if (item.isOriginal) {
                    binding.cover.setImageResource(R.drawable.icon_none)
                }

                val position = holder.absoluteAdapterPosition
                // absoluteAdapterPosition is used instead of the position argument; it is
                // NO_POSITION (-1) while the holder's position is unknown, and the >= 0 check
                // excludes that case.
                if (selectedPosition >= 0 && position >= 0 && selectedPosition == position) {
                    binding.overLayer.show()
                } else {
                    binding.overLayer.hide()
                }
            }
        })

        addItemType(1, object : BaseMultiItemAdapter.OnMultiItemAdapterListener<EyeResourceData, RecyclerView.ViewHolder> {
            override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val binding = ItemBaseResourceLoadLayoutBinding.inflate(LayoutInflater.from(context), parent, false)
                return LabelViewHolder(binding.root).also { vh -> vh.binding = binding }.apply {
                    val cover = binding.cover
                    cover.clipToOutline = true
                    // Replaced by CropRatioOutlineProvider on each bind.
                    cover.outlineProvider = LayerCoverOutline(this@ResourceAdapter2)
                    cover.scaleType = ImageView.ScaleType.FIT_XY
                }
            }

            override fun onBind(holder: RecyclerView.ViewHolder, position: Int, t: EyeResourceData?) {
                holder as LabelViewHolder
                val item = t ?: return
                val binding = holder.binding

                binding.label.apply {
                    val currentIndex = holder.absoluteAdapterPosition
                    // Label text comes from the holder's position: 0 gives no label, 1 to 9 are
                    // zero-padded (7 gives 07), and 10 or more are shown as is (12 gives 12).
                    val text = if (currentIndex == 0) {
                        ""
                    } else if (currentIndex < 10) {
                        "0$currentIndex"
                    } else {
                        "$currentIndex"
                    }
                    if (TextUtils.isEmpty(text)) {
                        visibility = View.GONE
                    } else {
                        this.text = text
                        visibility = View.VISIBLE
                    }

                    // This getOrPut fills colorCache before the drawable below is built; that
                    // drawable reads colorCache and would fall back to black for a color not yet
                    // parsed.
                    val color = colorCache.getOrPut(item.labelColor) {
                        try {
                            Color.parseColor(item.labelColor)
                        } catch (e: Exception) {
                            Color.BLACK
                        }
                    }
                    // This plain color is replaced right away by the rounded drawable set next.
                    setBackgroundColor(color)
                }
                binding.label.setBackgroundDrawable(drawableCache.getOrPut(item.labelColor) {
                    GradientDrawable().apply {
                        shape = GradientDrawable.RECTANGLE
                        cornerRadius = labelRadius.toFloat()
                        setColor(colorCache[item.labelColor] ?: Color.BLACK)
                    }
                })

                binding.cover.apply {
                    clipToOutline = true
                    outlineProvider = CropRatioOutlineProvider(this@ResourceAdapter2)
                    scaleType = when {
                        item.isOriginal -> ImageView.ScaleType.CENTER_INSIDE
                        else -> ImageView.ScaleType.FIT_XY
                    }
                }

                when {
                    item.isOriginal -> binding.cover.setImageResource(R.drawable.icon_none)
                    else -> {
                        val context = this@ResourceAdapter2.context
                        // Network URLs go to Glide unchanged; any other thumbnail string is turned
                        // into a loadable location by ResourceUrlResolver.
                        val thumb = when {
                            URLUtil.isNetworkUrl(item.thumbnail) -> item.thumbnail
                            else -> ResourceUrlResolver.resolveThumbnail(AppApplication.appContext, item.thumbnail)
                        }

                        // CenterCrop runs first, then all four corners are rounded with
                        // thumbnailRadius; RESOURCE caches only the transformed result on disk.
                        com.bumptech.glide.Glide.with(context)
                            .load(thumb)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .placeholder(R.drawable.icon_place_holder)
                            .transform(CenterCrop(), GranularRoundedCorners(thumbnailRadius.toFloat(), thumbnailRadius.toFloat(), thumbnailRadius.toFloat(), thumbnailRadius.toFloat()))
                            .into(binding.cover)
                    }
                }

                val position = holder.absoluteAdapterPosition
                if (selectedPosition >= 0 && position >= 0 && selectedPosition == position) {
                    binding.overLayer.show()
                } else {
                    binding.overLayer.hide()
                }
                // Items that are not remote never show the download view.
                if (!item.isRemoteSource()) {
                    binding.downloadView.hide()
                } else {
                    // isExist checks the item's file on disk; the download view is visible only
                    // while that file is missing.
                    val isExist = FileUtils.isFileValid(item.getPath(this@ResourceAdapter2.context))
                    // A load in progress wins over an existing file, which wins over needing a
                    // download. A missing file that is not loading shows DOWNLOAD_NEEDLOAD, and a
                    // missing file that is loading shows DOWNLOAD_LOADING.
                    binding.downloadView.setLoadState(
                        when {
                            item.mIsLoading -> PCloudStorageDownloadState.DOWNLOAD_LOADING
                            isExist -> PCloudStorageDownloadState.DOWNLOAD_SUCCESS
                            else -> PCloudStorageDownloadState.DOWNLOAD_NEEDLOAD
                        }
                    )
                    binding.downloadView.apply {
                        visibility = if (isExist) View.GONE else View.VISIBLE
                    }
                }
            }
        })
        // Decides each item's view type; only types 0 and 1 are registered above.
        onItemViewType(ItemViewTypeResolver())
    }

    /**
     * Does nothing when the position is unchanged. A new position of 0 or more is rebound to show
     * the overlay, and the previous one is always rebound to clear it. Going from 2 to 5 rebinds 5
     * and then 2; going from 3 to -1 rebinds just row 3.
     */
    fun setSelectedPosition(position: Int) {
        val previousPosition = selectedPosition
        if (previousPosition != position) {
            selectedPosition = position
            if (position >= 0) {
                notifyItemChanged(position)
            }
            notifyItemChanged(previousPosition)
        }
    }

    /**
     * binding is assigned right after construction in onCreate; reading it before that throws.
     */
    class CoverViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        lateinit var binding: ItemBaseResourceLoadLayoutBinding
    }

    class LabelViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        lateinit var binding: ItemBaseResourceLoadLayoutBinding
    }
}
