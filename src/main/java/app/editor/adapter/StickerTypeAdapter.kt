/*
 * Binds sticker-pack categories to list rows that show a cover icon, a selection indicator, an
 * unlock icon, a new-feature dot and a download badge. A full bind runs the five updaters in a
 * fixed order, while a payload bind refreshes only some of them. The unlock icon and the dot share
 * a rule kept by call order. updateNewFeatureDot always runs after the unlock icon is set, so it
 * can hide it. Download state comes from StickerPackInfoLoader's progress map and its downloaded
 * check, and subscription access decides the unlock icon.
 */
package app.editor.adapter

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import androidx.recyclerview.widget.RecyclerView
import app.billing2.SubscriptionManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.ItemStickerTypeBinding
import com.alnolix.midaza.net.cloud_storage.entity.PCloudStorageDownloadState
import com.alnolix.midaza.utils.normal.ResourceUrlResolver
import com.alnolix.midaza.utils.normal.ViewVisibilityUtils
import midaza.bodyeditor.faceapp.R
import com.chad.library.adapter4.BaseQuickAdapter
import app.ralriza.StickerPackInfoLoader
import explore.config.StickerInfo
import app.background.ColorCacheHolder
import unlock.NewBadgeChecker
import com.alnolix.midaza.utils.normal.DebouncedClickListener

/**
 * [StickerTypeAdapter] —— 贴纸包分类列表适配器。
 *
 * 每个条目包含：
 * - 图标（icon）：贴纸包封面
 * - 选中指示器（indicator）：选中时为主题色，否则透明
 * - 解锁图标（unlockLogo）：解锁类型为 2 且不可用时显示
 * - 新功能红点（newFeaturePoint）
 * - 下载状态（downloadView）：未下载完成时显示状态和进度
 *
 * 红点显示时强制隐藏解锁图标。
 */
class StickerTypeAdapter(spanCount: Int) : BaseQuickAdapter<StickerInfo, RecyclerView.ViewHolder>() {

    /**
     * [StickerTypeHolder] —— 贴纸包条目持有者。
     *
     * [binding] 在 [onCreateItemViewHolder] 中初始化。
     */
    class StickerTypeHolder(view: View) : RecyclerView.ViewHolder(view) {
        lateinit var binding: ItemStickerTypeBinding
    }

    /** 当前选中贴纸包位置 */
    var selectedPosition = 0

    /** 用于判断哪些贴纸包显示新功能红点 */
    var unlockChecker: NewBadgeChecker? = null

    /** Taps on a pack row (the page finds the row from the view). */
    var clickListener: DebouncedClickListener<StickerInfo>? = null

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemStickerTypeBinding.inflate(LayoutInflater.from(context), parent, false)
        val holder = StickerTypeHolder(binding.root).apply { this.binding = binding }
        // The lambda reads clickListener at tap time, so a listener set after rows exist still
        // gets the taps. A null listener makes taps do nothing.
        holder.itemView.setOnClickListener { clickListener?.onClick(it) }
        return holder
    }

    /**
     * 全量绑定：图标、解锁图标、选中指示器、红点和下载状态。
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, data: StickerInfo?) {
        val itemHolder = holder as StickerTypeHolder
        val item = data ?: return
        loadIcon(item, itemHolder)
        updateUnlockLogo(item, itemHolder)
        updateIndicator(itemHolder, position)
        // Must follow updateUnlockLogo; swapping them would let the unlock icon reappear next to
        // the dot.
        updateNewFeatureDot(item, itemHolder)
        updateDownloadState(item, itemHolder)
    }

    /**
     * 局部刷新绑定。
     *
     * payloads 为空时刷新图标、解锁图标、指示器和红点；
     * 否则在 payloads 含 "progress" 时更新下载状态，并刷新解锁图标和红点。
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, data: StickerInfo?, payloads: List<Any>) {
        val itemHolder = holder as StickerTypeHolder
        val item = data ?: return
        // With no payloads the download badge is left as last bound. The unlock check here uses
        // the same rule as updateUnlockLogo.
        if (payloads.isEmpty()) {
            loadIcon(item, itemHolder)
            ViewVisibilityUtils.setViewVisible(itemHolder.binding.unlockLogo, item.unlockType == 2 && !SubscriptionManager.getInstance(AppApplication.mContext).isAccessible(item.unlockType, item.packageId))
            updateIndicator(itemHolder, position)
            updateNewFeatureDot(item, itemHolder)
            return
        }
        // Payload values other than "progress" still refresh the unlock icon and dot below, but
        // leave the cover icon and indicator alone.
        if (payloads.contains("progress")) {
            updateDownloadState(item, itemHolder)
        }
        updateUnlockLogo(item, itemHolder)
        updateNewFeatureDot(item, itemHolder)
    }

    /**
     * 加载贴纸包图标。
     *
     * - 网络 URL → 直接加载
     * - 其他路径 → 先经 [ResourceUrlResolver.getResourcePath] 转换
     */
    private fun loadIcon(item: StickerInfo, itemHolder: StickerTypeHolder) {
        val context = this.context
        // Network URLs go to Glide as strings. Anything else is first turned into a resource path,
        // and Glide caches the decoded resource on disk.
        val imagePath: Any = if (URLUtil.isNetworkUrl(item.iconPath)) {
            item.iconPath
        } else {
            ResourceUrlResolver.getResourcePath(AppApplication.mContext, item.iconPath)
        }
        Glide.with(context).load(imagePath).placeholder(R.drawable.icon_place_holder)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(itemHolder.binding.icon)
    }

    /**
     * 更新选中指示器的可见性和背景颜色。
     *
     * 选中时背景为 [ColorCacheHolder] 的主题色，未选中时为透明色。
     */
    private fun updateIndicator(itemHolder: StickerTypeHolder, position: Int) {
        val binding = itemHolder.binding
        val isSelected = (this.selectedPosition == position)
        ViewVisibilityUtils.fadeView(binding.indicator, isSelected)
        // mutate gives this row's background its own drawable state, so setting its color does not
        // recolor other rows that share the same background resource.
        val drawable = binding.indicator.getBackground().mutate() as GradientDrawable
        // The accent color is read from ColorCacheHolder on each bind, so a changed accent shows
        // once rows rebind.
        val color = if (isSelected) ColorCacheHolder.getInstance().accentColor else context.getColor(R.color.transparent)
        drawable.setColor(color)
    }

    /**
     * 更新新功能红点的可见性；红点显示时隐藏解锁图标。
     */
    private fun updateNewFeatureDot(item: StickerInfo, itemHolder: StickerTypeHolder) {
        val binding = itemHolder.binding
        // A null checker counts as not new. The dot then hides and the unlock icon keeps the value
        // set before.
        val newFeatureFlag = this.unlockChecker?.isNew(item.packageId) ?: false
        if (newFeatureFlag) {
            ViewVisibilityUtils.setViewVisible(binding.unlockLogo, false)
        }
        ViewVisibilityUtils.setViewVisible(binding.newFeaturePoint, newFeatureFlag)
    }

    /**
     * Both helpers live in the companion and take the holder explicitly, so they read no adapter
     * state.
     */
    companion object {
        /**
         * 更新下载状态视图和进度。
         *
         * 状态判定：
         * 1. 有下载进度记录 → [PCloudStorageDownloadState.DOWNLOAD_LOADING]
         * 2. 未下载 → [PCloudStorageDownloadState.DOWNLOAD_NEEDLOAD]
         * 3. 已下载 → [PCloudStorageDownloadState.DOWNLOAD_SUCCESS]
         *
         * 下载中时同步进度到 downloadView。
         */
        fun updateDownloadState(item: StickerInfo, itemHolder: StickerTypeHolder) {
            val instance = StickerPackInfoLoader.holder.getInstance()
            // An entry in the progress map wins over the downloaded check. A pack with a progress
            // entry shows loading whether or not isDownloaded would return true.
            val state = if (instance.storage?.state?.progressMap?.get(item.packageId) != null) {
                PCloudStorageDownloadState.DOWNLOAD_LOADING
            } else {
                StickerPackInfoLoader.holder.getInstance()
                if (!StickerPackInfoLoader.isDownloaded(item)) {
                    PCloudStorageDownloadState.DOWNLOAD_NEEDLOAD
                } else {
                    PCloudStorageDownloadState.DOWNLOAD_SUCCESS
                }
            }
            val binding = itemHolder.binding
            binding.downloadView.setLoadState(state)
            // Example: a pack in the needload or loading state shows the badge, and a finished
            // pack fades it out.
            val isVisible = state != PCloudStorageDownloadState.DOWNLOAD_SUCCESS
            ViewVisibilityUtils.fadeView(binding.downloadView, isVisible)
            if (state == PCloudStorageDownloadState.DOWNLOAD_LOADING) {
                // Progress is read from the map again and cast to Number, so any numeric type
                // works. A value of 42.7 becomes 42.
                val progress = StickerPackInfoLoader.holder.getInstance().storage?.state?.progressMap?.get(item.packageId)
                if (progress != null) {
                    binding.downloadView.setProgress((progress as Number).toInt())
                }
            }
        }

        /**
         * 更新解锁图标可见性：解锁类型为 2 且不可用时显示，否则隐藏。
         */
        fun updateUnlockLogo(item: StickerInfo, itemHolder: StickerTypeHolder) {
            val binding = itemHolder.binding
            if (item.unlockType == 2) {
                ViewVisibilityUtils.setViewVisible(binding.unlockLogo, !SubscriptionManager.getInstance(AppApplication.mContext).isAccessible(item.unlockType, item.packageId))
                return
            }
            ViewVisibilityUtils.setViewVisible(binding.unlockLogo, false)
        }
    }
}
