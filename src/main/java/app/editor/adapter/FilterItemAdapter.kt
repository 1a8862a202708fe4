/*
 * Binds filter entries to list rows. Each row has a thumbnail, an abbreviation label with a
 * gradient background, a favorite badge, a download badge and an optional unlock icon. A full bind
 * runs bindItem, which calls applyPaddings first and then sets the badges, label, corner styling
 * and thumbnail. A bind with payloads only reruns applyPaddings. selectedPosition is read only by
 * getSelectedItem, and unlockChecker together with the item's flags decides whether the unlock
 * icon shows.
 */
package app.editor.adapter

import android.content.Context
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.alnolix.midaza.databinding.ItemFilterBinding
import com.alnolix.midaza.net.cloud_storage.entity.PCloudStorageDownloadState
import com.alnolix.midaza.net.cloud_storage.entity.PCloudStorageFileFrom
import com.alnolix.midaza.utils.normal.ContainerHelper
import com.alnolix.midaza.utils.normal.TextStyleUtils
import com.alnolix.midaza.utils.normal.ViewVisibilityUtils
import app.collage.BottomItemNodeEffect
import midaza.bodyeditor.faceapp.R
import com.chad.library.adapter4.BaseQuickAdapter
import app.image.StringResolver
import app.ui.view.DimensionUtils
import app.ui.view.hide as gone
import app.ui.view.show as visible
import app.callback.FilterCondition

/**
 * [FilterItemAdapter] —— 底部滤镜列表 Adapter。
 *
 * 每个条目包含：
 * - 解锁图标（unlockLogo）：类型为 2、未解锁、已加载且未标记的条目显示
 * - 收藏角标（favoriteView）
 * - 下载角标（downloadView）
 *
 * ## 布局自适应（[applyPaddings]）
 * 显示解锁图标时，内容区域增加起始内边距，外层容器相应减少起始内边距。
 */
class FilterItemAdapter : BaseQuickAdapter<BottomItemNodeEffect, RecyclerView.ViewHolder>(emptyList()) {

    /**
     * [FilterItemHolder] —— 滤镜列表项持有者。
     *
     * [binding] 在 [onCreateItemViewHolder] 中初始化。
     */
    class FilterItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        lateinit var binding: ItemFilterBinding
    }

    /** 传给条目视图各 update 方法的开关，默认状态下关闭 */
    val animationEnabled = !ContainerHelper.isDefaultState()

    /** 显示解锁图标时内容区域的起始内边距（10dp） */
    val contentPaddingStart = DimensionUtils.dpToPxInt(10f)

    /** 内容区域顶部内边距（4dp） */
    val contentPaddingTop = DimensionUtils.dpToPxInt(4f)

    /** 选中位置，初始为 -1 表示无选中 */
    var selectedPosition = -1

    /** 解锁检查器，为 null 时不显示解锁图标 */
    var unlockChecker: FilterCondition? = null

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemFilterBinding.inflate(LayoutInflater.from(context), parent, false)
        return FilterItemHolder(binding.root).apply { this.binding = binding }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, data: BottomItemNodeEffect?) {
        this.bindItem(holder as FilterItemHolder, data)
    }

    /**
     * Any non-empty payload list, whatever it holds, only refreshes the unlock icon and paddings.
     * Thumbnails, label and badges stay as they were last bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, data: BottomItemNodeEffect?, payloads: List<Any>) {
        val itemHolder = holder as FilterItemHolder
        val data = data ?: return
        if (payloads.isEmpty()) {
            this.bindItem(itemHolder, data)
            return
        }
        this.applyPaddings(itemHolder, data.getAdAwareValue(), data)
    }

    /**
     * 获取当前选中的滤镜条目。
     *
     * @return [selectedPosition] 对应的 [BottomItemNodeEffect]；位置越界时返回 null
     */
    fun getSelectedItem(): BottomItemNodeEffect? {
        // Also returns null for the initial -1 and when the list has shrunk below the stored
        // position.
        return if (this.selectedPosition in this.items.indices) this.items[this.selectedPosition] else null
    }

    /**
     * 绑定滤镜条目数据到视图。
     *
     * 1. [applyPaddings]：根据解锁状态调整内边距
     * 2. 更新下载图标和收藏图标
     * 3. 更新缩略图、缩写标签和遮罩
     * 4. 加载缩略图资源
     *
     * @param itemHolder 列表项持有者
     * @param item       滤镜数据
     */
    private fun bindItem(itemHolder: FilterItemHolder, item: BottomItemNodeEffect?) {
        val binding = itemHolder.binding
        val item = item ?: return
        val localPath = item.shareSource
        val fileFrom = item.cloudStorageDataFrom
        val downloadState = item.filterState
        // Wraps a value that is already computed; it is read three times below.
        val lastFlowItem = lazyOf(item.isLastSelected)
        this.applyPaddings(itemHolder, item.getAdAwareValue(), item)
        binding.downloadView.setLoadState(downloadState.value)
        val favoriteView = binding.favoriteView
        // There are three cases. An unknown source keeps the badge container visible with both
        // favorite states hidden. A finished download shows the real favorite state. Any other
        // download state hides the badge.
        if (fileFrom.value == PCloudStorageFileFrom.UNKNOWN) {
            ViewVisibilityUtils.setVisibilityIfChanged(View.GONE, favoriteView.binding.itemSelectedState)
            ViewVisibilityUtils.setVisibilityIfChanged(View.GONE, favoriteView.binding.itemUnselectedState)
            favoriteView.setVisibility(android.view.View.VISIBLE)
        } else if (downloadState.value == PCloudStorageDownloadState.DOWNLOAD_SUCCESS) {
            favoriteView.updateFavoriteState(item.isMarkedFavorite(), item.isSelectedState(), item.isLastSelected, item.isFirstSelected)
            favoriteView.setVisibility(android.view.View.VISIBLE)
        } else {
            favoriteView.setVisibility(android.view.View.GONE)
        }
        val filterView = binding.filterItemView
        val isLastSelected = item.isLastSelected
        filterView.lastSelected = isLastSelected
        filterView.firstSelected = item.isFirstSelected
        // When the resolver returns null, the label keeps whatever text the recycled row had.
        StringResolver.resolve(item.itemName)?.let {
            filterView.binding.itemAbbr.text = it
            TextStyleUtils.applyBoldStyle(filterView.binding.itemAbbr)
        }
        // abbrColors must hold an IntArray, or the cast throws.
        filterView.updateThumbCorners(item.isFirstSelected, lastFlowItem.value, this.animationEnabled)
        filterView.updateAbbrBackground(item.isFirstSelected, lastFlowItem.value, this.animationEnabled, item.gradientColors.value as IntArray)
        filterView.updateMaskBackground(item.isFirstSelected, lastFlowItem.value, this.animationEnabled)
        val thumbImageView = binding.filterItemView.thumbImageView
        when (fileFrom.value) {
            // Off the main thread this branch loads nothing and leaves the thumbnail as it was.
            PCloudStorageFileFrom.BUILT_IN -> {
                val assetName = localPath.value
                // 仅在主线程加载内置素材
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    val imageUrl = "file:///android_asset/" + assetName
                    Glide.with(thumbImageView.context).load(imageUrl).placeholder(R.drawable.icon_place_holder).into(thumbImageView)
                }
            }
            PCloudStorageFileFrom.CLOUD, PCloudStorageFileFrom.USER_BEHAVIOR ->
                Glide.with(context).load(localPath.value).placeholder(R.drawable.icon_place_holder).diskCacheStrategy(DiskCacheStrategy.ALL).into(thumbImageView)
            else -> {
                // Clearing cancels any request still running for this view, so a slow load started
                // for an earlier item cannot land in the reused row.
                Glide.with(thumbImageView.context).clear(thumbImageView)
                thumbImageView.setImageDrawable(null)
            }
        }
    }

    /**
     * 根据滤镜状态调整列表项的内边距和解锁图标可见性。
     *
     * - 需要解锁 → 显示解锁图标，内容区域起始内边距增加 [contentPaddingStart]
     * - 其他情况 → 隐藏解锁图标，恢复标准内边距
     *
     * @param itemHolder 列表项持有者
     * @param viewType   item 类型（仅 2 时可能显示解锁图标）
     * @param item       滤镜数据对象
     */
    private fun applyPaddings(itemHolder: FilterItemHolder, viewType: Int, item: BottomItemNodeEffect) {
        // padding must be an IntArray of at least four values in start, top, end, bottom order,
        // matching setPaddingRelative. It is applied here and then again in each branch below.
        val paddings = item.padding.value as IntArray
        val binding = itemHolder.binding
        binding.itemFilterContainer.setPaddingRelative(paddings[0], paddings[1], paddings[2], paddings[3])
        val contentPaddingTop = this.contentPaddingTop
        // viewType comes from getAdAwareValue at both call sites.
        if (viewType == 2) {
            // With a null checker the safe call yields null, which is not equal to false, so the
            // icon stays hidden.
            if (this.unlockChecker?.matches(item) == false && item.isFirstSelected && !item.isMarkedFavorite()) {
                binding.unlockLogo.visible()
                binding.itemContentWrapper.setPaddingRelative(this.contentPaddingStart, contentPaddingTop, 0, 0)
                // The container loses as much start padding as the wrapper gains, so the total
                // start offset stays the same. Example: with paddings[0] 40 and
                // contentPaddingStart 30, the container gets 10 and the wrapper 30.
                binding.itemFilterContainer.setPaddingRelative(paddings[0] - this.contentPaddingStart, paddings[1], paddings[2], paddings[3])
                return
            }
            // Both non-icon paths reset the wrapper and container padding, which a recycled row
            // that last showed the icon needs.
            binding.unlockLogo.gone()
            binding.itemContentWrapper.setPaddingRelative(0, contentPaddingTop, 0, 0)
            binding.itemFilterContainer.setPaddingRelative(paddings[0], paddings[1], paddings[2], paddings[3])
            return
        }
        binding.unlockLogo.gone()
        binding.itemContentWrapper.setPaddingRelative(0, contentPaddingTop, 0, 0)
        binding.itemFilterContainer.setPaddingRelative(paddings[0], paddings[1], paddings[2], paddings[3])
    }
}
