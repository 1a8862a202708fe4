/*
 * Shows set resources as rounded thumbnails in two row types chosen per item by ViewTypeResolver.
 * Type 0 sets the scale type, shows icon_none for original items and toggles the selection
 * overlay. Type 1 also draws a numbered coloured label, a Glide-loaded thumbnail, a download-state
 * view for remote items and a lock badge. setSelectedPosition rebinds the old and new rows, and
 * unlockChecker decides the badge. A type-1 bind that carries any payload refreshes only the
 * badge.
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
import app.collage.SetDataItem
import app.files.DirUtils
import app.callback.FilterCondition
import app.ui.view.DimensionUtils
import app.ui.view.hide
import app.ui.view.show
import com.bumptech.glide.Glide
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.ItemBaseResourceLoadLayoutBinding
import com.alnolix.midaza.net.cloud_storage.entity.PCloudStorageDownloadState
import com.alnolix.midaza.utils.normal.ResourceUrlResolver
import midaza.bodyeditor.faceapp.R
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.chad.library.adapter4.BaseMultiItemAdapter

class ResourceListAdapter : BaseMultiItemAdapter<SetDataItem>() {

    @JvmField var selectedPosition = 0

    /** Display flags of the extra none/more rows; the makeup set page turns both off (rows here come from the items only). */
    var showNoneItem = true
    var showMoreItem = true
    /**
     * Corner radius of 6dp, converted to pixels, applied to all four corners of loaded thumbnails.
     */
    val thumbnailRadius: Float = DimensionUtils.dpToPixels(6f)
    /**
     * Corner radius of 4dp for the label's background drawable.
     */
    private val labelCornerRadius = DimensionUtils.dpToPixels(4f)
    var unlockLogoState: Int = 0
    /**
     * Consulted only for unlockType 2: the badge shows when the checker is set and its matches
     * returns false; a null checker hides the badge.
     */
    var unlockChecker: FilterCondition? = null

    init {
        addItemType(0, object : BaseMultiItemAdapter.OnMultiItemAdapterListener<SetDataItem, RecyclerView.ViewHolder> {

            override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val binding = ItemBaseResourceLoadLayoutBinding.inflate(
                    LayoutInflater.from(context),
                    parent,
                    false,
                )
                return ResourceLoadViewHolder(binding.root).apply {
                    this.binding = binding
                }
            }

            override fun onBind(holder: RecyclerView.ViewHolder, position: Int, item: SetDataItem?) {
                val vh = holder as ResourceLoadViewHolder
                val binding = vh.binding
                val data = item ?: return

                // Type-0 rows never show the number label.
                binding.label.hide()
                binding.cover.run {
                    // 圆角处理
                    clipToOutline = true
                    // Clipping is switched on together with the provider, because an outline
                    // provider alone does not clip the drawn content.
                    outlineProvider = ItemOutlineProvider2(this@ResourceListAdapter)
                }

                // isOriginal rows show the fixed icon_none image centred without stretching. Other
                // rows stretch the image to fill the cover.
                if (data.isOriginal) {
                    binding.cover.scaleType = ImageView.ScaleType.CENTER_INSIDE
                } else {
                    binding.cover.scaleType = ImageView.ScaleType.FIT_XY
                }

                if (data.isOriginal) {
                    binding.cover.setImageResource(R.drawable.icon_none)
                }

                // 如果当前位置被选中，显示overlay
                val absoluteAdapterPosition = vh.absoluteAdapterPosition
                if (selectedPosition >= 0 && absoluteAdapterPosition >= 0 && selectedPosition == absoluteAdapterPosition) {
                    binding.overLayer.show()
                } else {
                    binding.overLayer.hide()
                }
            }
        })

        addItemType(1, object : BaseMultiItemAdapter.OnMultiItemAdapterListener<SetDataItem, RecyclerView.ViewHolder> {

            override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val binding = ItemBaseResourceLoadLayoutBinding.inflate(
                    LayoutInflater.from(context),
                    parent,
                    false,
                )
                return ResourceViewHolder(binding.root).apply {
                    this.binding = binding
                }
            }

            override fun onBind(holder: RecyclerView.ViewHolder, position: Int, item: SetDataItem?) {
                bindContent(holder as ResourceViewHolder, item)
            }

            // Any non-empty payload, whatever its content, refreshes only the lock badge; an empty
            // list runs the full bindContent.
            override fun onBind(holder: RecyclerView.ViewHolder, position: Int, item: SetDataItem?, payloads: List<Any>) {
                val vh = holder as ResourceViewHolder
                val data = item ?: return

                vh.run {
                    when {
                        payloads.isEmpty() -> bindContent(this, item)

                        payloads.isNotEmpty() -> {
                            updateUnlockLogo(vh, data.unlockType, data)
                        }
                    }
                }
            }

            fun bindContent(holder: ResourceViewHolder, item: SetDataItem?) {
                val binding = holder.binding
                val data = item ?: return
                // An unparsable labelColor falls back to black instead of throwing.
                val labelColor = try { Color.parseColor(data.labelColor) } catch (e: Exception) { Color.BLACK }

                binding.label.apply {

                    val absoluteAdapterPosition = holder.absoluteAdapterPosition
                    // The label number is the holder's adapter position: 0 gives empty text and a
                    // hidden label, 1 to 9 are zero-padded (7 becomes "07"), and 10 or more print
                    // as they are (12 becomes "12").
                    val labelText = when {
                        absoluteAdapterPosition == 0 -> {
                            ""
                        }
                        absoluteAdapterPosition < 10 -> {
                            "0$absoluteAdapterPosition"
                        }
                        else -> {
                            absoluteAdapterPosition.toString()
                        }
                    }

                    if (TextUtils.isEmpty(labelText)) {
                        visibility = View.GONE
                    } else {
                        text = labelText
                        visibility = View.VISIBLE
                    }
                    setBackgroundColor(
                        labelColor,
                    )
                }
                binding.label.background = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    cornerRadius = labelCornerRadius  //圆角大小
                    setColor(labelColor)
                }
                binding.cover.run {
                    // 圆角处理
                    clipToOutline = true
                    outlineProvider = RoundOutlineProvider5(this@ResourceListAdapter)
                }

                if (data.isOriginal) {
                    binding.cover.scaleType = ImageView.ScaleType.CENTER_INSIDE
                } else {
                    binding.cover.scaleType = ImageView.ScaleType.FIT_XY
                }

                // Original items use the bundled icon_none drawable. Other items load thumbnail
                // with Glide, directly for a network URL and through ResourceUrlResolver.resolve
                // otherwise. DiskCacheStrategy.RESOURCE caches the decoded, transformed image,
                // CenterCrop and thumbnailRadius corners shape the bitmap itself, and
                // icon_place_holder shows until the image arrives.
                if (data.isOriginal) {
                    binding.cover.setImageResource(R.drawable.icon_none)
                } else {
                    // 加载缩略图
                    this@ResourceListAdapter.context.let { context ->
                        Glide.with(context)
                            .load(
                                if (URLUtil.isNetworkUrl(data.thumbnail))
                                    data.thumbnail else ResourceUrlResolver.resolve(
                                    AppApplication.appContext,
                                    data.thumbnail
                                )
                            )
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .placeholder(R.drawable.icon_place_holder)
                            .transform(
                                CenterCrop(),
                                GranularRoundedCorners(
                                    thumbnailRadius,
                                    thumbnailRadius,
                                    thumbnailRadius,
                                    thumbnailRadius,
                                ),
                            )
                            .into(binding.cover)
                    }
                }

                // 如果当前位置被选中，显示overlay
                if (selectedPosition >= 0 && holder.absoluteAdapterPosition >= 0 && selectedPosition == holder.absoluteAdapterPosition) {
                    binding.overLayer.show()
                } else {
                    binding.overLayer.hide()
                }

                // Local items never show the download view. Remote items take a state in priority
                // order: the loading flag first, then whether a file exists at getPath. A remote
                // item that is not loading and has no file gets DOWNLOAD_NEEDLOAD.
                if (!data.isRemoteSource()) {
                    binding.downloadView.hide()

                } else {
                    // 更新下载状态
                    binding.downloadView.run {
                        val downloadState = when {
                            data.mIsLoading -> {
                                PCloudStorageDownloadState.DOWNLOAD_LOADING
                            }
                            !DirUtils.exists(data.getPath(this@ResourceListAdapter.context)) -> {
                                PCloudStorageDownloadState.DOWNLOAD_NEEDLOAD
                            }
                            else -> {
                                PCloudStorageDownloadState.DOWNLOAD_SUCCESS
                            }
                        }
                        setLoadState(downloadState)

                        // The view is hidden once the state is success, so the success state is
                        // set but never visible. The view stays shown while the file is loading or
                        // missing.
                        visibility = if (downloadState == PCloudStorageDownloadState.DOWNLOAD_SUCCESS) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                    }
                }

                // The lock badge is refreshed last, through the same helper the payload path uses.
                updateUnlockLogo(holder, data.unlockType, data)
            }
        })
        onItemViewType(ViewTypeResolver())
    }

    /**
     * Only unlockType 2 can show the badge; every other type hides it, so a view rebound to a
     * different item carries no badge over.
     */
    private fun updateUnlockLogo(
        holder: ResourceViewHolder,
        unlockType: Int,
        data: SetDataItem,
    ) {
        when (unlockType) {
            2 -> {
                val b = holder.binding
                b.unlockLogo.apply {
                    // The comparison with false holds only for a non-null checker that returns
                    // false; a null checker gives null and hides the badge.
                    val isLocked = unlockChecker?.matches(data) == false
                    if (isLocked) {
                        show()
                    } else {
                        hide()
                    }
                }
            }

            else -> {
                holder.binding.unlockLogo.hide()
            }
        }
    }


    /**
     * Holder for type-0 rows; binding is lateinit and is assigned in onCreate right after
     * construction.
     */
    class ResourceLoadViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        lateinit var binding: ItemBaseResourceLoadLayoutBinding
    }

    class ResourceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        lateinit var binding: ItemBaseResourceLoadLayoutBinding
    }


    /**
     * Returns early when the position is unchanged; otherwise it notifies the new row if that is
     * non-negative, then the previous one, so 3 to 5 notifies 5, then 3. No payload is passed, so
     * type-1 rows take the full bindContent path.
     */
    fun setSelectedPosition(position: Int) {
        if (selectedPosition == position) {
            return
        }

        val last = selectedPosition

        selectedPosition = position

        if (position >= 0) {
            // 通知新选中位置更新UI
            notifyItemChanged(position)
        }

        // 通知之前选中位置的取消选中
        notifyItemChanged(last)
    }


}
