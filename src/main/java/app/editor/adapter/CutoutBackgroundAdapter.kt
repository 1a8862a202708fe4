/*
 * Shows background choices as thumbnail tiles, each with a lock badge, a download indicator, a
 * selection overlay and an optional renew badge. Binding reads selectedPosition, materialChecker
 * and mirrored, so a tile only reflects a change to them after its row is rebound, and
 * updateSelectedPosition does that rebind for selection. Remote items check their local file on
 * every bind to choose the download state.
 */
package app.editor.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import app.billing2.SubscriptionManager
import app.callback.TaskStatusListener
import app.image.DisplayUtils
import app.image.FileUtils
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import app.resource.RemoteResourceItem
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import app.ui.view.hide
import app.ui.view.show
import com.bumptech.glide.Glide
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.ItemCutoutBackgroundLayoutBinding
import com.alnolix.midaza.net.cloud_storage.entity.PCloudStorageDownloadState
import com.alnolix.midaza.utils.normal.ContainerHelper
import com.alnolix.midaza.utils.normal.ResourceUrlResolver
import midaza.bodyeditor.faceapp.R

/**
 * 换背景
 */
class CutoutBackgroundAdapter : BaseQuickAdapter<RemoteResourceItem, RecyclerView.ViewHolder>() {

    /**
     * Index of the highlighted tile. It starts at 0, so the first tile is highlighted, and a
     * negative value means nothing is selected.
     */
    var selectedPosition = 0

    /**
     * When this is null, no tile shows the renew badge.
     */
    var materialChecker: TaskStatusListener? = null

    val cornerRadius = DisplayUtils.dpToPx(AppApplication.mContext, 6f).toFloat()

    private val wh = DisplayUtils.dpToPx(AppApplication.mContext, 4f)

    var lastSelected = 0

    /**
     * Read once when the adapter is created. It picks the mirrored renew artwork and decides which
     * top corner of that badge is rounded.
     */
    val mirrored = ContainerHelper.isDefaultState()

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemCutoutBackgroundLayoutBinding.inflate(LayoutInflater.from(context), parent, false)
        return CutoutViewHolder(binding.root).apply {
            this.binding = binding
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, realPosition: Int, item: RemoteResourceItem?) {
        val vh = holder as CutoutViewHolder
        val binding = vh.binding

        val cornerRadius = cornerRadius
        item?.run {
            // The lock badge can only appear for items with a skuId and activeType 2, and then
            // only when SubscriptionManager refuses the feature. Every other item counts as
            // unlocked.
            val t = if (!TextUtils.isEmpty(skuId) && activeType == 2) {
                SubscriptionManager.getInstance(context).isFeatureAllowed(activeType, skuId)
            } else {
                true
            }
            if (t) {
                binding.unlockLogo.hide()
            } else {
                binding.unlockLogo.show()
            }

            binding.cover.apply {
                clipToOutline = true
                outlineProvider = RoundRectOutlineProvider32(this@CutoutBackgroundAdapter)
            }

            // An empty thumbnail shows the none icon. A network URL is loaded as is; anything else
            // is first resolved through ResourceUrlResolver.
            if (TextUtils.isEmpty(this.thumbnail)) {
                binding.cover.setImageResource(R.drawable.icon_none)
            } else {
                Glide.with(context)
                    .load(
                        if (URLUtil.isNetworkUrl(this.thumbnail))
                            this.thumbnail
                        else
                            ResourceUrlResolver.resolve(AppApplication.mContext, this.thumbnail)
                    )
                    .placeholder(R.drawable.icon_place_holder)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .transform(CenterInside(), GranularRoundedCorners(cornerRadius, cornerRadius, cornerRadius, cornerRadius))
                    .into(binding.cover)
            }
        }

        // 下载状态
        item?.run {
            if (this.isRemoteSource()) {
                // Loading is checked before the file, so a tile that is downloading shows the
                // loading state even if a valid file already exists.
                val state = if (this.mIsLoading == true) {
                    PCloudStorageDownloadState.DOWNLOAD_LOADING
                } else if (FileUtils.isFileValid(this.getPath(context))) {
                    PCloudStorageDownloadState.DOWNLOAD_SUCCESS
                } else {
                    PCloudStorageDownloadState.DOWNLOAD_NEEDLOAD
                }

                binding.downloadView.setLoadState(state)

                // Visibility depends only on the file. With a valid file the indicator is hidden
                // even while the state is loading, and non-remote items never show it.
                if (FileUtils.isFileValid(this.getPath(context))) {
                    binding.downloadView.visibility = View.GONE
                } else {
                    binding.downloadView.visibility = View.VISIBLE
                }
            } else {
                binding.downloadView.visibility = View.GONE
            }
        }

        val pos = realPosition

        if (selectedPosition >= 0 && pos >= 0 && selectedPosition == pos) {
            binding.overLayer.show()
        } else {
            binding.overLayer.hide()
        }

        item?.apply {
            // The renew badge replaces the lock badge: the lock was set earlier in this bind and
            // is hidden again here.
            val renew = materialChecker?.isCancelled(this.id) ?: false
            if (renew) {
                binding.iconRenew.show()
                binding.unlockLogo.hide()
                // Glide's corner order is top-left, top-right, bottom-right, bottom-left. So
                // mirrored rounds only the top-right corner, and the default rounds only the
                // top-left.
                val t_: GranularRoundedCorners = if (mirrored) {
                    GranularRoundedCorners(0f, cornerRadius, 0f, 0f)
                } else {
                    GranularRoundedCorners(cornerRadius, 0f, 0f, 0f)
                }
                Glide.with(context)
                    .load(if (mirrored) R.drawable.icon_material_renew_mirrowed else R.drawable.icon_material_renew)
                    .transform(CenterCrop(), t_)
                    .into(binding.iconRenew)
            } else {
                binding.iconRenew.hide()
            }
        } ?: run {
            binding.iconRenew.hide()
        }
    }

    /**
     * Rebinds the new row, then the old one, skipping negative indexes. For example, moving from 2
     * to 5 refreshes rows 5 and 2, and passing -1 clears the highlight.
     */
    fun updateSelectedPosition(newSelectedPosition: Int) {
        if (selectedPosition != newSelectedPosition) {
            val tmp = selectedPosition
            selectedPosition = newSelectedPosition
            if (newSelectedPosition >= 0) {
                notifyItemChanged(newSelectedPosition)
            }
            if (tmp >= 0) {
                notifyItemChanged(tmp)
            }
        }
    }

    inner class CutoutViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var binding: ItemCutoutBackgroundLayoutBinding
    }
}
