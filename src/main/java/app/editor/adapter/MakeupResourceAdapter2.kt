/*
 * Backs a makeup resource list with two item types that share one layout binding. Type 0 shows
 * only a cover and never a number label. Type 1 adds a zero-padded number, a colored label
 * background, a Glide thumbnail and a download state. ItemTypeResolver chooses the type for each
 * item. The selected row is tracked in selectedPosition and drawn as an overlay;
 * setSelectedPosition refreshes the old and new rows. Parsed label colors and their background
 * drawables are cached per color string in colorCache and gradientCache.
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
import app.collage.MarkResourceData
import app.image.DisplayUtils
import app.ui.view.hide
import app.ui.view.show
import com.bumptech.glide.Glide
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.ItemMakeupResourceLoadLayoutBinding
import com.alnolix.midaza.net.cloud_storage.entity.PCloudStorageDownloadState
import com.alnolix.midaza.utils.normal.ResourceUrlResolver
import midaza.bodyeditor.faceapp.R
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.chad.library.adapter4.BaseMultiItemAdapter

/**
 * 美妆资源列表适配器
 */
class MakeupResourceAdapter2 : BaseMultiItemAdapter<MarkResourceData>() {

    /**
     * Index of the selected row, compared with each holder's absolute adapter position; any
     * negative value selects nothing. Assigning it directly skips the row refresh that
     * setSelectedPosition performs.
     */
    @JvmField
    var selectedPosition: Int = 0
    var anchorPosition: Int = 0

    /**
     * Keyed by the raw labelColor string, and this class never removes entries. Every label with
     * the same color shares one GradientDrawable instance.
     */
    val gradientCache = LinkedHashMap<String, Any>()
    /**
     * Holds the parsed Int for each labelColor string, including Color.BLACK for strings that
     * failed to parse, so a bad string is only parsed once.
     */
    val colorCache = LinkedHashMap<String, Any>()
    /**
     * Cover corner radius, used by MakeupCoverOutline and by the Glide rounding. cornerRadius
     * below is the label background radius.
     */
    val thumbRadius =
        DisplayUtils.dpToPx(AppApplication.mContext, 6f)
    val cornerRadius =
        DisplayUtils.dpToPx(AppApplication.mContext, 4f)

    init {
        addItemType(0, object : BaseMultiItemAdapter.OnMultiItemAdapterListener<MarkResourceData, RecyclerView.ViewHolder> {
            // The MakeupCoverOutline set here is replaced by ResFrameOutline on every bind of this
            // type.
            override fun onCreate(context: Context, group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val binding = ItemMakeupResourceLoadLayoutBinding.inflate(LayoutInflater.from(context), group, false)
                return CoverHolder(
                    binding.root
                ).apply {
                    this.binding = binding
                }.also {
                    binding.cover.run {
                        clipToOutline = true
                        outlineProvider = MakeupCoverOutline(this@MakeupResourceAdapter2)
                        scaleType = ImageView.ScaleType.CENTER_INSIDE
                    }
                }
            }

            override fun onBind(holder: RecyclerView.ViewHolder, position: Int, item: MarkResourceData?) {
                holder as CoverHolder
                val binding = holder.binding
                item ?: return
                // Type 0 never shows a label. Only original items get a cover image here:
                // icon_none, drawn with CENTER_INSIDE.
                binding.label.hide()
                binding.cover.run {
                    clipToOutline = true
                    outlineProvider = ResFrameOutline(this@MakeupResourceAdapter2)
                    scaleType =
                        if (item.isOriginal) ImageView.ScaleType.CENTER_INSIDE else ImageView.ScaleType.FIT_XY
                }
                if (item.isOriginal) {
                    binding.cover.setImageResource(R.drawable.icon_none)
                }
                // Uses the holder's absolute adapter position, not the position argument. Both
                // values must be non-negative, so a holder at -1 or a cleared selection hides the
                // overlay.
                val index = holder.getAbsoluteAdapterPosition()
                if (selectedPosition >= 0 && index >= 0 && selectedPosition == index) {
                    binding.overLayer.show()
                } else {
                    binding.overLayer.hide()
                }
            }
        })
        addItemType(1, object : BaseMultiItemAdapter.OnMultiItemAdapterListener<MarkResourceData, RecyclerView.ViewHolder> {
            override fun onCreate(context: Context, group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val binding = ItemMakeupResourceLoadLayoutBinding.inflate(LayoutInflater.from(context), group, false)
                return LabelHolder(
                    binding.root
                ).apply {
                    this.binding = binding
                }.also {
                    binding.cover.run {
                        clipToOutline = true
                        outlineProvider = ExpandRatioOutlineProvider(this@MakeupResourceAdapter2)
                        scaleType =
                            ImageView.ScaleType.FIT_XY
                    }
                }
            }

            override fun onBind(holder: RecyclerView.ViewHolder, position: Int, item: MarkResourceData?) {
                holder as LabelHolder
                val binding = holder.binding
                item ?: return
                // The number comes from the absolute position: 0 gives no label, 1 to 9 are
                // zero-padded, and larger values print as they are. For example, 7 gives "07" and
                // 12 gives "12".
                val tmpLabel = holder.getAbsoluteAdapterPosition().let {
                    when {
                        it == 0 -> ""
                        it < 10 -> "0$it"
                        else -> it.toString()
                    }
                }
                if (TextUtils.isEmpty(tmpLabel)) {
                    binding.label.hide()
                } else {
                    binding.label.text = tmpLabel
                    binding.label.show()
                }

                val labelBgColor = item.labelColor
                var parsedColor = colorCache[labelBgColor]
                if (parsedColor == null) {
                    // A color string that fails to parse falls back to black, and that fallback is
                    // cached like any parsed color.
                    parsedColor = try {
                        Color.parseColor(labelBgColor)
                    } catch (e: Exception) {
                        Color.BLACK
                    }
                    colorCache[labelBgColor] = parsedColor
                }
                binding.label.setBackgroundColor(parsedColor as Int)

                // The rounded drawable uses the 4f cornerRadius and becomes the label background,
                // taking the place of the plain color set just above.
                var drawable = gradientCache[labelBgColor]
                if (drawable == null) {
                    drawable = GradientDrawable().also {
                        it.shape = GradientDrawable.RECTANGLE
                        it.cornerRadius = cornerRadius.toFloat()
                        it.setColor(parsedColor)
                    }
                    gradientCache[labelBgColor] = drawable
                }
                binding.label.setBackgroundDrawable(drawable as GradientDrawable)

                if (item.isOriginal) {
                    binding.cover.setImageResource(R.drawable.icon_none)
                } else {
                    // Network URLs go to Glide unchanged; any other thumbnail is first passed
                    // through ResourceUrlResolver.resolve with the application context.
                    val isNetResource = URLUtil.isNetworkUrl(item.thumbnail)
                    Glide.with(this@MakeupResourceAdapter2.context)
                        .load(
                            if (isNetResource) item.thumbnail else {
                                ResourceUrlResolver.resolve(AppApplication.mContext, item.thumbnail)
                            }
                        )
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .placeholder(R.drawable.icon_place_holder)
                        .transform(CenterCrop(), GranularRoundedCorners(thumbRadius.toFloat(), thumbRadius.toFloat(),
                            thumbRadius.toFloat(), thumbRadius.toFloat()))
                        .into(binding.cover)
                }

                val index = holder.getAbsoluteAdapterPosition()
                if (selectedPosition >= 0 && index >= 0 && selectedPosition == index) {
                    binding.overLayer.show()
                } else {
                    binding.overLayer.hide()
                }

                // Local items hide the download view. For remote items, mIsLoading takes priority
                // when setting the state, but the view is shown only while the file at getPath is
                // missing. A loading item whose file already exists therefore stays hidden.
                if (!item.isRemoteSource()) {
                    binding.downloadView.hide()
                } else {
                    val downloaded = java.io.File(item.getPath(this@MakeupResourceAdapter2.context)).exists()
                    binding.downloadView.loadState = when {
                        item.mIsLoading -> PCloudStorageDownloadState.DOWNLOAD_LOADING
                        downloaded -> PCloudStorageDownloadState.DOWNLOAD_SUCCESS
                        else -> PCloudStorageDownloadState.DOWNLOAD_NEEDLOAD
                    }
                    if (downloaded) {
                        binding.downloadView.hide()
                    } else {
                        binding.downloadView.show()
                    }
                }
            }
        })
        onItemViewType(ItemTypeResolver())
    }

    /**
     * Returns the index of the first item whose effectItem equals id. It returns 0 when the list
     * is empty or nothing matches, so a miss looks the same as a match on the first item.
     */
    fun indexOfId(id: String): Int {
        if (items.isNotEmpty()) {
            val dataset = items
            val index = (dataset)
                .indexOfFirst { (it.effectItem == id) }
            if (index != -1) {
                return index
            }
        }
        return 0
    }

    /**
     * Returns null for a negative selection and for an index at or past the end, because getOrNull
     * covers the upper edge of the inclusive range.
     */
    fun getSelectedItem(): MarkResourceData? {
        return if (selectedPosition in 0..itemCount) {
            items.getOrNull(selectedPosition)
        } else null
    }

    /**
     * Does nothing if the position is unchanged. Otherwise it rebinds the new row and then the old
     * one so the overlay moves, skipping any negative side, such as -1 used to clear the
     * selection.
     */
    fun setSelectedPosition(targetPosition: Int) {
        val prevPosition = selectedPosition
        if (prevPosition == targetPosition) {
            return
        }
        selectedPosition = targetPosition
        if (targetPosition >= 0) {
            notifyItemChanged(targetPosition)
        }
        if (prevPosition >= 0) {
            notifyItemChanged(prevPosition)
        }
    }

    /**
     * Holder for type 1 rows. binding is lateinit and is set in onCreate before any bind.
     */
    class LabelHolder(view: View) : RecyclerView.ViewHolder(view) {
        lateinit var binding: ItemMakeupResourceLoadLayoutBinding
    }

    /**
     * Holder for type 0 rows. binding is lateinit and is set in onCreate before any bind.
     */
    class CoverHolder(view: View) : RecyclerView.ViewHolder(view) {
        lateinit var binding: ItemMakeupResourceLoadLayoutBinding
    }

}
