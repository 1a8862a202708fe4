/*
 * Binds MaterialDataItem entries into tiles with a two-digit index label, a rounded thumbnail, a
 * download indicator for remote items and a selection overlay. onCreateViewHolder stores the
 * inflated binding in the holder before returning it, and onBindViewHolder reads it back.
 * selectPosition changes selectedPosition and rebinds the old and new rows, so each one recomputes
 * its overlay. findPositionByFeature maps a feature string back to a row index.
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
import androidx.recyclerview.widget.RecyclerView
import app.image.DisplayUtils
import app.image.FileUtils
import app.material.MaterialDataItem
import app.ui.view.hide
import app.ui.view.show
import com.bumptech.glide.Glide
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.ItemBaseResourceLoadLayoutBinding
import com.alnolix.midaza.net.cloud_storage.entity.PCloudStorageDownloadState
import com.alnolix.midaza.utils.normal.ResourceUrlResolver
import midaza.bodyeditor.faceapp.R
import com.chad.library.adapter4.BaseQuickAdapter
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners

class BaseResourceAdapter : BaseQuickAdapter<MaterialDataItem, BaseResourceAdapter.BaseResourceViewHolder>() {

    /**
     * Six dp converted to pixels once, at construction, through the application context, so that
     * context must be set before the adapter is built. It is used for all four thumbnail corners.
     */
    val cornerRadius = DisplayUtils.dpToPx(AppApplication.mContext, 6.0f).toFloat()

    val labelCornerRadius = DisplayUtils.dpToPx(AppApplication.mContext, 4.0f).toFloat()

    /**
     * Starts at 0, so the first row shows the overlay until selectPosition is called.
     */
    var selectedPosition = 0

    var iconTint = 0

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): BaseResourceViewHolder {
        val binding = ItemBaseResourceLoadLayoutBinding.inflate(LayoutInflater.from(context), parent, false)
        return BaseResourceViewHolder(binding.root).also { it.binding = binding }
    }

    override fun onBindViewHolder(
        holder: BaseResourceViewHolder,
        position: Int,
        item: MaterialDataItem?
    ) {
        val binding = holder.binding
        if (item != null) {
            // label
            binding.label.also { label ->
                val adapterPosition = holder.absoluteAdapterPosition
                // The label comes from the holder's adapter position, not the position argument: 0
                // gives no label, 7 gives "07" and 12 gives "12".
                val string = when {
                    adapterPosition == 0 -> ""
                    adapterPosition < 10 -> "0$adapterPosition"
                    else -> "$adapterPosition"
                }
                label.visibility = if (TextUtils.isEmpty(string)) View.GONE else {
                    label.text = string
                    View.VISIBLE
                }
                // A non-empty `labelColor` that `Color.parseColor` cannot parse falls back to black.
                if (!TextUtils.isEmpty(item.labelColor)) {
                    val drawable = GradientDrawable().apply {
                        this.shape = GradientDrawable.RECTANGLE
                        this.cornerRadius = labelCornerRadius
                        setColor(try { Color.parseColor(item.labelColor) } catch (e: Exception) { Color.BLACK })
                    }
                    label.setBackgroundDrawable(drawable)
                }
            }
            // cover
            binding.cover.also { cover ->
                cover.clipToOutline = true
                // The cover is clipped to the outline that RatioOutline supplies for this adapter.
                cover.outlineProvider = RatioOutline(this)
                when {
                    TextUtils.isEmpty(item.thumbnail) -> {
                        binding.cover.setImageResource(R.drawable.icon_none)
                    }

                    else -> {
                        with(context) {
                            // Network URLs load as they are, and any other thumbnail string is
                            // first resolved through ResourceUrlResolver. The image is
                            // center-cropped, then rounded by cornerRadius on every corner, and
                            // the transformed result is what goes to the disk cache.
                            Glide.with(this)
                                .load(
                                    if (URLUtil.isNetworkUrl(item.thumbnail)) item.thumbnail else ResourceUrlResolver.resolve(
                                        AppApplication.mContext,
                                        item.thumbnail
                                    )
                                )
                                .placeholder(R.drawable.icon_place_holder)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .transform(
                                    CenterCrop(),
                                    GranularRoundedCorners(
                                        cornerRadius,
                                        cornerRadius,
                                        cornerRadius,
                                        cornerRadius
                                    )
                                )
                                .into(binding.cover)
                        }
                    }
                }
            }
            // download view
            binding.also {
                // Local items never show the download view. For remote items an active load wins
                // over the file check, so a loading item shows the loading state even while its
                // file is still invalid.
                if (!item.isRemoteSource()) it.downloadView.visibility = View.GONE else {
                    it.downloadView.setLoadState(
                        when {
                            item.mIsLoading -> PCloudStorageDownloadState.DOWNLOAD_LOADING
                            !FileUtils.isFileValid(item.getPath(context)) -> PCloudStorageDownloadState.DOWNLOAD_NEEDLOAD
                            else -> PCloudStorageDownloadState.DOWNLOAD_SUCCESS
                        }
                    )
                    // Visibility depends only on the file. A valid file hides the view, so the
                    // success state is set but never seen, and an invalid file keeps it visible.
                    if (FileUtils.isFileValid(item.getPath(context))) {
                        it.downloadView.visibility = View.GONE
                    } else {
                        it.downloadView.visibility = View.VISIBLE
                    }
                }
            }
        }
        // over layer
        val adapterPosition = holder.absoluteAdapterPosition
        // This runs even for a null item. Both positions must be non-negative and equal, so a
        // holder with no position (-1) never shows the overlay.
        val needShow =
            selectedPosition >= 0 && adapterPosition >= 0 && selectedPosition == adapterPosition
        binding.overLayer.also { view ->
            when (needShow) {
                true -> view.show()
                else -> view.hide()
            }
        }
    }

    /**
     * Does nothing when the position is unchanged. Moving from 0 to 3 redraws rows 3 and 0, and
     * passing -1 clears the selection and redraws only the old row.
     */
    fun selectPosition(position: Int) {
        if (this.selectedPosition != position) {
            val previousPosition = this.selectedPosition
            this.selectedPosition = position
            if (position >= 0) {
                notifyItemChanged(position)
            }
            notifyItemChanged(previousPosition)
        }
    }

    /**
     * Returns the index of the first item whose getFeature equals feature under ==, so a null
     * feature matches an item whose feature is null. A miss and an empty list both return 0, the
     * same as the first row.
     */
    fun findPositionByFeature(feature: String?): Int {
        if (items.isNotEmpty()) {
            var position = items.indexOfFirst { feature == it.getFeature() }
            if (position == -1) {
                position = 0
            }
            return position
        }
        return 0
    }


    inner class BaseResourceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Set in onCreateViewHolder right after construction; reading it before then throws.
         */
        lateinit var binding: ItemBaseResourceLoadLayoutBinding
    }
}
