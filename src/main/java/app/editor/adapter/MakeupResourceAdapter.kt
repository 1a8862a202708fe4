/*
 * Shows makeup resources in list cells through two view types that share one layout. Type 0 shows
 * a fixed none icon for original entries. Type 1 loads a thumbnail and adds a numbered, colored
 * label and a download indicator. ItemViewTypeResolver picks the type for each item. Both binders
 * show the selection overlay only on the cell whose absolute position equals selectedPosition, and
 * setSelectedPosition moves the selection and rebinds the affected cells. indexOfItemId finds a
 * position by feature id, and parsed label colors and their backgrounds are cached by color string
 * across binds.
 */
package app.editor.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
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
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.Glide
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.ItemMakeupResourceLoadLayoutBinding
import com.alnolix.midaza.net.cloud_storage.entity.PCloudStorageDownloadState
import com.alnolix.midaza.utils.normal.ResourceUrlResolver
import midaza.bodyeditor.faceapp.R
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners

/**
 * Both binders redeclare holder and item as narrowed locals under the same names, which this
 * suppression permits.
 */
@Suppress("NAME_SHADOWING")
class MakeupResourceAdapter : BaseMultiItemAdapter<EyeResourceData>() {

     var anchorPosition: Int = 0

    /**
     * Parsed once and applied to the download indicator of every type 1 cell that has a remote
     * source.
     */
    val indicatorColor = Color.parseColor("#BFBFC2").toInt()
    /**
     * Label backgrounds keyed by the item's labelColor string; the type 1 binder creates one on
     * the first use of a color and reuses it for later cells with that color.
     */
    val drawableCache: MutableMap<String, Drawable> = mutableMapOf()
    /**
     * Parsed colors keyed the same way. A string that fails to parse is stored as black, so it is
     * parsed only once.
     */
    val colorCache: MutableMap<String, Int> = mutableMapOf()

    /**
     * Passed to Glide's override, so each type 1 thumbnail is decoded at 65 dp on both sides.
     */
    val thumbSize = DisplayUtils.dpToPx(AppApplication.mContext, 65f)
    /**
     * Radius of all four rounded thumbnail corners.
     */
    val cornerRadius = DisplayUtils.dpToPx(AppApplication.mContext, 6f).toFloat()
    /**
     * Corner radius of the label's background drawable.
     */
    val labelCornerRadius = DisplayUtils.dpToPx(AppApplication.mContext, 4f).toFloat()

    /**
     * Absolute adapter position of the highlighted cell; a negative value highlights nothing.
     * Change it through setSelectedPosition so the old and new cells are rebound.
     */
    @JvmField
    var selectedPosition = 0

    /** Display flags of the list's extra header/footer rows; the eye color page turns both off (rows here come from the items only). */
    var showHeader = true
    var showFooter = true

    /**
     * Registers both view types before any bind. The numbers 0 and 1 must be the values
     * ItemViewTypeResolver returns for these items.
     */
    init {
        addItemType(0, object : BaseMultiItemAdapter.OnMultiItemAdapterListener<EyeResourceData, RecyclerView.ViewHolder> {
            override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val binding = ItemMakeupResourceLoadLayoutBinding.inflate(
                    LayoutInflater.from(context),
                    parent,
                    false
                )
                // The binding is stored on the holder right after inflation; onBind reads it
                // through the lateinit field.
                val holder = NoneViewHolder(binding.root)
                holder.binding = binding
                binding.cover.apply {
                    clipToOutline = true
                    outlineProvider = ThumbOutlineProvider(this@MakeupResourceAdapter)
                    scaleType = ImageView.ScaleType.CENTER_INSIDE
                }
                return holder
            }

            override fun onBind(holder: RecyclerView.ViewHolder, position: Int, item: EyeResourceData?) {
                val holder = holder as NoneViewHolder
                val item = item ?: return
                val binding = holder.binding
                // Type 0 cells always hide the number label.
                binding.label.hide()
                binding.cover.apply {
                    clipToOutline = true
                    outlineProvider = RoundRectOutlineProvider2(this@MakeupResourceAdapter)

                    // Original entries keep the icon at its own size; any other entry stretches to
                    // the cover's bounds.
                    scaleType = if (item.isOriginal) {
                        ImageView.ScaleType.CENTER_INSIDE
                    } else {
                        ImageView.ScaleType.FIT_XY
                    }
                }

                if (item.isOriginal) {
                    binding.cover.setImageResource(R.drawable.icon_none)
                }

                // absoluteAdapterPosition is NO_POSITION (-1) while the holder has no position.
                // The two >= 0 checks then keep the overlay hidden; with selectedPosition 3 only
                // the cell at 3 shows it.
                val currentPos = holder.absoluteAdapterPosition
                val selectPos = selectedPosition
                if (selectPos >= 0 && currentPos >= 0 && selectPos == currentPos) {
                    binding.overLayer.show()
                } else {
                    binding.overLayer.hide()
                }
            }
        })
        addItemType(1, object : BaseMultiItemAdapter.OnMultiItemAdapterListener<EyeResourceData, RecyclerView.ViewHolder> {
            override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val binding = ItemMakeupResourceLoadLayoutBinding.inflate(
                    LayoutInflater.from(context),
                    parent,
                    false
                )
                val holder = ResourceViewHolder(binding.root)
                holder.binding = binding
                binding.cover.apply {
                    clipToOutline = true
                    outlineProvider = CornerOutlineProvider3(this@MakeupResourceAdapter)
                    scaleType = ImageView.ScaleType.FIT_XY
                }
                return holder
            }

            override fun onBind(holder: RecyclerView.ViewHolder, position: Int, item: EyeResourceData?) {
                val holder = holder as ResourceViewHolder
                val item = item ?: return
                val binding = holder.binding

                val labelText = binding.label
                val visibility: String
                val currentPos = holder.absoluteAdapterPosition
                // The label text comes from the cell's position: 0 gives no label, 5 gives "05",
                // and 12 gives "12".
                if (currentPos == 0) {
                    visibility = ""
                } else if (currentPos < 10) {
                    visibility = ("0$currentPos")
                } else {
                    visibility = ("" + currentPos)
                }
                if (TextUtils.isEmpty(visibility)) {
                    labelText.visibility = View.GONE
                } else {
                    labelText.text = visibility
                    labelText.visibility = View.VISIBLE
                }

                // Parses labelColor once per key. This call must run before the drawable below,
                // which takes its color from colorCache.
                labelText.setBackgroundColor(
                    item.labelColor.let { key ->
                        colorCache[key] ?: kotlin.run {
                            val color = try {
                                Color.parseColor(key)
                            } catch (e: Exception) {
                                Color.BLACK
                            }
                            colorCache[key] = color
                            color
                        }
                    }
                )
                // On the first use of a key, builds a rectangle with 4 dp corners in the cached
                // color, which then replaces the plain color as the label's background.
                labelText.setBackgroundDrawable(
                    item.labelColor.let { key ->
                        drawableCache[key] as? GradientDrawable ?: kotlin.run {
                            val drawable = GradientDrawable()
                            drawable.shape = GradientDrawable.RECTANGLE
                            drawable.cornerRadius = labelCornerRadius
                            drawable.setColor(colorCache[key] ?: Color.BLACK)
                            drawableCache[key] = drawable
                            drawable
                        }
                    }
                )

                binding.cover.apply {
                    clipToOutline = true
                    outlineProvider = RoundRectOutlineProvider(this@MakeupResourceAdapter)
                    scaleType = if (item.isOriginal) {
                        ImageView.ScaleType.CENTER_INSIDE
                    } else {
                        ImageView.ScaleType.FIT_XY
                    }
                }

                if (item.isOriginal) {
                    binding.cover.setImageResource(R.drawable.icon_none)
                } else {
                    val context = this@MakeupResourceAdapter.context
                    val requestManager = Glide.with(context)
                    val path: Any?
                    if (URLUtil.isNetworkUrl(item.thumbnail)) {
                        path = item.thumbnail
                    } else {
                        path = ResourceUrlResolver.resolve(
                            AppApplication.mContext, item.thumbnail
                        )
                    }
                    val target: ImageView = binding.cover
                    // CenterCrop runs before GranularRoundedCorners, so the corners are cut from
                    // the cropped image. RESOURCE caches that transformed result on disk, and
                    // dontAnimate skips Glide's fade when a recycled cell gets a new image.
                    requestManager.load(path)
                        .override(thumbSize)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .dontAnimate()
                        .placeholder(R.drawable.icon_place_holder)
                        .transform(
                            CenterCrop(),
                            GranularRoundedCorners(
                                cornerRadius, cornerRadius,
                                cornerRadius, cornerRadius,
                            )
                            )
                        .into(target)
                }

                // Same selection rule as the type 0 binder, read again after the image request is
                // issued.
                val currentPos2 = holder.absoluteAdapterPosition
                val selectPos = selectedPosition
                if (selectPos >= 0 && currentPos2 >= 0 && selectPos == currentPos2) {
                    binding.overLayer.show()
                } else {
                    binding.overLayer.hide()
                }

                // Local resources hide the indicator. For remote ones the state is loading while
                // mIsLoading is set, success once the file at getPath is valid, and needs-download
                // otherwise. The indicator is visible only while that file is not valid, so a
                // finished download hides it.
                if (!item.isRemoteSource()) {
                    binding.downloadView.hide()
                } else {
                    binding.downloadView.setIndicatorColor(indicatorColor)
                    binding.downloadView.setLoadState(
                        if (item.mIsLoading) {
                            PCloudStorageDownloadState.DOWNLOAD_LOADING
                        } else {
                            if (FileUtils.isFileValid(item.getPath(context))) PCloudStorageDownloadState.DOWNLOAD_SUCCESS
                            else PCloudStorageDownloadState.DOWNLOAD_NEEDLOAD
                        }
                    )

                    binding.downloadView.setVisibility(
                        if (FileUtils.isFileValid(item.getPath(context))) {
                            View.GONE
                        } else View.VISIBLE
                    )
                }
            }
        })
        // Decides which of the two registered types each item is bound with.
        onItemViewType(ItemViewTypeResolver())
    }

    // Indeks item dengan feature yang sama, 0 jika tidak ditemukan
    fun indexOfItemId(itemId: String?): Int {
        // An empty list and a missing feature both give 0, so a caller cannot tell a miss from a
        // match on the first row.
        if (items.isEmpty()) return 0
        return items.indexOfFirst { it.feature == itemId }.let { position ->
            return if (position == -1) {
                0
            } else position
        }
    }

    // Merubah posisi terpilih secara internal
    fun setSelectedPosition(selectedPosition: Int) {
        // Setting the same position does nothing. Otherwise the new cell is rebound when it is not
        // negative, then the old one. Moving from 2 to 5 rebinds 5 and 2, and the binders then
        // show the overlay only on 5.
        if (this.selectedPosition != selectedPosition) {
            val preposition = this.selectedPosition
            this.selectedPosition = selectedPosition
            if (selectedPosition >= 0) {
                notifyItemChanged(selectedPosition)
            }
            notifyItemChanged(preposition)
        }
    }

    /**
     * Holder for type 0 cells; its binding is set in onCreate before any bind.
     */
    class NoneViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var binding: ItemMakeupResourceLoadLayoutBinding
    }

    /**
     * Holder for type 1 cells; its binding is set in onCreate before any bind.
     */
    class ResourceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var binding: ItemMakeupResourceLoadLayoutBinding
    }
}
