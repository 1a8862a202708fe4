/*
 * Binds filter entries to RecyclerView cells, each with a Glide thumbnail, a name label, a
 * download indicator, a favorite marker and, in some cases, an unlock logo. A full bind goes
 * through bindItem. A bind that carries any payload only reruns applyItemPadding, so padding and
 * the logo can change without reloading the image. Per-item state is read from lazily computed
 * properties of each BottomItemNodeFilter. The adapter itself holds only selectedPosition, an
 * optional unlockChecker set from outside, and a restriction flag read once at construction.
 */
package app.editor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.collage.BottomItemNodeFilter
import app.image.StringResolver
import app.ui.edit.ItemFilterPredicate
import app.ui.view.DimensionUtils
import app.ui.view.hide
import app.ui.view.show
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.Glide
import com.alnolix.midaza.databinding.ItemFilterBinding
import com.alnolix.midaza.net.cloud_storage.entity.PCloudStorageDownloadState
import com.alnolix.midaza.net.cloud_storage.entity.PCloudStorageFileFrom
import com.alnolix.midaza.utils.normal.ContainerHelper
import com.alnolix.midaza.utils.normal.TextStyleUtils
import com.alnolix.midaza.utils.normal.ViewVisibilityUtils.setVisibilityIfChanged
import midaza.bodyeditor.faceapp.R
import com.chad.library.adapter4.BaseQuickAdapter

class FilterAdapter : BaseQuickAdapter<BottomItemNodeFilter, RecyclerView.ViewHolder>(emptyList()) {

    /**
     * Start inset in pixels that applyItemPadding moves from the outer container to the content
     * wrapper while the unlock logo is shown.
     */
    val itemPaddingStart = DimensionUtils.dpToPxInt(10f)
    /**
     * Top padding in pixels that the content wrapper gets in every branch of applyItemPadding.
     */
    val itemPaddingTop = DimensionUtils.dpToPxInt(4f)

    /**
     * -1 means nothing is selected; getSelectedItem returns null for it and for any index outside
     * items.
     */
    var selectedPosition: Int = -1

    /**
     * Decides whether the unlock logo may appear. While it is null, the `== false` test in
     * applyItemPadding compares null with false, which is never true, so no logo is shown.
     */
    var unlockChecker: ItemFilterPredicate? = null

    /**
     * Read once when the adapter is built, then passed unchanged to every corner, label and mask
     * update of the item view.
     */
    val isNotRestricted: Boolean = !ContainerHelper.isDefaultState() //是否非限制状态

    class FilterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // Set by onCreateViewHolder right after the holder is made, and read by every bind.
        lateinit var binding: ItemFilterBinding
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: BottomItemNodeFilter?) {
        // A null item reaches bindItem, which returns before touching the views.
        bindItem((holder as FilterViewHolder), item)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: BottomItemNodeFilter?, payloads: List<Any>) {
        val holder = (holder as FilterViewHolder)
        val item = item ?: return
        // An empty payload list means a full rebind. Any payload at all refreshes only the padding
        // and the unlock logo, leaving the thumbnail, download state and favorite view as they
        // are.
        if (payloads.isEmpty()) {
            bindItem(holder, item)
        } else {
            applyItemPadding(holder, item.getAdAwareValue(), item)
        }
    }

    override fun onCreateViewHolder(c: Context, container: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: FilterViewHolder
        val inflater = LayoutInflater.from(c)
        // attachToRoot is false because RecyclerView attaches the item view itself.
        val binding = ItemFilterBinding.inflate(inflater, container, false)
        holder = FilterViewHolder(binding.root)
        holder.binding = binding
        return holder
    }

    fun getSelectedItem(): BottomItemNodeFilter? {
        if (selectedPosition >= 0 && selectedPosition < items.size) {
            return items[selectedPosition]
        }

        return null
    }

    fun bindItem(holder: FilterViewHolder, item: BottomItemNodeFilter?) {
        val b = holder.binding
        if (item == null) return
        // Both are Kotlin Lazy values, so reading value computes them on first use and returns the
        // cached result afterwards.
        val isLoading: Lazy<PCloudStorageDownloadState> = item.filterState
        val isFavoriteEnable: Lazy<Boolean> = item.itemFlag
        applyItemPadding(holder, item.getAdAwareValue(), item)

        b.downloadView.setLoadState(
            isLoading.value
        )

        val fileType = item.fileFrom.value
        // Items of UNKNOWN origin keep the favorite view visible with both state images hidden.
        // Any other item shows it only after a successful download, built from its favorite and
        // selection flags.
        if (fileType == PCloudStorageFileFrom.UNKNOWN) {
            setVisibilityIfChanged(View.GONE, b.favoriteView.binding.itemSelectedState)
            setVisibilityIfChanged(View.GONE, b.favoriteView.binding.itemUnselectedState)
            b.favoriteView.visibility = View.VISIBLE
        } else {
            if (isLoading.value === PCloudStorageDownloadState.DOWNLOAD_SUCCESS) {
                b.favoriteView.updateFavoriteState(item.isMarkedFavoritesItem, item.isFavoritesItem, item.isLastSelected, item.isFirstSelected)
                b.favoriteView.visibility = View.VISIBLE
            } else {
                b.favoriteView.visibility = View.GONE
            }
        }

        b.filterItemView.apply {
            lastSelected = item.isLastSelected
            firstSelected = item.isFirstSelected
            // The label text and bold style are applied only when the resolver returns a non-null
            // name.
            val value = StringResolver.resolve(item.itemName)
            value?.run {
                binding.itemAbbr.text = this
                TextStyleUtils.applyBoldStyle(binding.itemAbbr)
            }
            // All three view updates take the same first-selected flag, the item's flag and
            // isNotRestricted.
            updateThumbCorners(item.isFirstSelected, isFavoriteEnable.value, isNotRestricted)
            updateAbbrBackground(item.isFirstSelected, isFavoriteEnable.value, isNotRestricted, item.gradientColors.value)
            updateMaskBackground(item.isFirstSelected, isFavoriteEnable.value, isNotRestricted)
        }

        val context = this.context
        // Runs on every full bind, caching both source and result on disk and showing the
        // placeholder until the image arrives.
        Glide.with(context)
            .load(item.shareSourceProvider.value)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(R.drawable.icon_place_holder)
            .into(b.filterItemView.getThumbImageView())
    }

    /**
     * p holds start, top, end and bottom padding in that order, so it needs at least four entries.
     * The logo branch is reached only when position equals 2.
     */
    fun applyItemPadding(viewHodler: FilterViewHolder, position: Int, item: BottomItemNodeFilter) {
        val p: IntArray = item.paddingGetter.value
        val b = viewHodler.binding
        b.itemFilterContainer.setPaddingRelative(p[0], p[1], p[2], p[3])
        val pt = itemPaddingTop
        if (position == 2) {
            // The logo shows only when a checker exists and rejects the item, and the item is
            // first-selected but not marked as favorite. itemPaddingStart then moves from the
            // container to the wrapper so the content keeps its overall offset. With p[0] = 40 px
            // and itemPaddingStart = 20 px, the container gets 20 and the wrapper gets 20.
            if (unlockChecker?.matches(item) == false && item.isFirstSelected && !item.isMarkedFavoritesItem) {
                b.unlockLogo.show()
                b.itemContentWrapper.setPaddingRelative(itemPaddingStart, pt, 0, 0)
                b.itemFilterContainer.setPaddingRelative(p[0] - itemPaddingStart, p[1], p[2], p[3])
            } else {
                b.unlockLogo.hide()
                b.itemContentWrapper.setPaddingRelative(0, pt, 0, 0)
                b.itemFilterContainer.setPaddingRelative(p[0], p[1], p[2], p[3])
            }
        } else {
            b.unlockLogo.hide()
            b.itemContentWrapper.setPaddingRelative(0, pt, 0, 0)
            b.itemFilterContainer.setPaddingRelative(p[0], p[1], p[2], p[3])
        }
    }
}
