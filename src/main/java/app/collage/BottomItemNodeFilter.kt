/*
 * Holds one filter entry of a collage bottom menu, shaped like the effect entry. bindItem fills
 * displayConfig from a resource item and its collage row, and equals, hashCode and toString rest
 * on rootPath and the three config objects. Unlike the effect entry, it prefixes every icon path
 * with a fixed remote base address and joins rootPath to sourcePath with no separator. Plain
 * getters expose base-class fields under the names the menu uses. Lazy members keep their first
 * value, so those reading displayConfig belong after bindItem.
 */
package app.collage

import android.graphics.Color
import app.menu.FeatureMenuItem
import app.compare.CompareMode
import app.itemtype.EditLevel
import app.itemtype.EditMode
import com.alnolix.midaza.data.itembean.collage.CollageItem
import com.alnolix.midaza.data.itembean.collage.DisplayConfig
import com.alnolix.midaza.data.itembean.collage.FavoritesConfig
import com.alnolix.midaza.data.itembean.collage.ResourceFileState
import com.alnolix.midaza.data.itembean.parse.ResourceItem
import com.alnolix.midaza.net.cloud_storage.entity.PCloudStorageDownloadState
import com.alnolix.midaza.net.cloud_storage.entity.PCloudStorageFileFrom

/**
 * This uses the same fixed menu mode, level and compare mode as the effect entry; only the name
 * and the feature strings vary.
 */
class BottomItemNodeFilter(
    name: String,
    featureGroup: String,
    featureItem: String,
    featureUnlock: String
) : FeatureMenuItem(
    0,
    0,
    name,
    EditMode.ResTextMinor,
    EditLevel.Level1,
    CompareMode.CompareAndSeekBar,
    0,
    featureGroup,
    featureItem,
    featureUnlock,
    3
) {
    lateinit var rootPath: String
    var isActive = false
    var isSelected = false
    private val downloadUriOwner by lazy(DownloadUriOwnerGetter(this))
    private val rootPathWrapper by lazy(ResourcePathGetter(this))
    /**
     * fileFrom, filterState, shareSourceProvider, paddingGetter, gradientColors and itemFlag are
     * Lazy objects read through .value; the rest are delegates and read like plain properties.
     */
    val fileFrom = lazy(CloudStorageDataFromGetter(this)) as Lazy<PCloudStorageFileFrom>
    val filterState = lazy(FilterStateOrHideDialog(this, 0)) as Lazy<PCloudStorageDownloadState>
    /**
     * Caches displayConfig.itemName at its first read, so a later bindItem does not change it.
     */
    val itemName: String by (lazy(LoadingTask(this, 0)) as Lazy<String>)
    val shareSourceProvider = lazy(ShareSourceProvider(this, 0))
    private val gradientColorsProvider by lazy(GradientColorsProvider(this, 0))
    private val adGradientColorsGetter by lazy(AdGradientColorsGetter(this))
    val paddingGetter = lazy(PaddingGetter(this)) as Lazy<IntArray>
    val intensity: Int by (lazy(ActionInvoker(this, 0)) as Lazy<Int>)
    val iconPath: String by (lazy(CollageNameGetter(this)) as Lazy<String>)
    /** Selection marks kept in displayConfig (FilterViewModel.updateItemSelection sets them too). */
    var isFirstSelected: Boolean
        get() = displayConfig.isFirstItem
        set(value) { displayConfig.isFirstItem = value }
    var isLastSelected: Boolean
        get() = displayConfig.isLastItem
        set(value) { displayConfig.isLastItem = value }
    /** The item's own gradient colours, read on first use. */
    val gradientColors = lazy(GradientColorsProvider(this, 0)) as Lazy<IntArray?>
    /** Unlock type (0 = free), stored in value. */
    val unlockType: Int get() = value
    /**
     * Live getters over base-class fields, recomputed on every read.
     */
    val unlockFeature: String get() = subtitle
    val itemId: String get() = itemFeature
    val groupId: String get() = groupFeature
    val collageNameId: String get() = displayConfig.collageName
    /** Index of the item's collage tab. */
    fun getIndex(): Int = displayConfig.collageTab
    /** A copy shown in the favourites tab: painted with its own gradient, its tab is its source row's. */
    fun isGradient(): Boolean = favoritesConfig.isFavoritesItem
    /**
     * True only in the DOWNLOAD_NEEDLOAD state; every other download state reads false.
     */
    fun isNeedDownload(): Boolean = fileState.filterFileDownloadState == PCloudStorageDownloadState.DOWNLOAD_NEEDLOAD

    val itemFlag = lazy(ItemFlagOrAcceptDialog(this, 0)) as Lazy<Boolean>

    val isFavoritesItem: Boolean by (lazy(FavoritesItemOrSettingsTask(this, 0)) as Lazy<Boolean>)
    val isMarkedFavoritesItem: Boolean by (lazy(MarkedFavoritesOrClearTask(this, 0)) as Lazy<Boolean>)

    val favoritesConfig = FavoritesConfig()

    val fileState = ResourceFileState()

    val displayConfig = DisplayConfig()

    /**
     * The same rule as the effect entry applies: same runtime class, equal base fields, rootPath,
     * configs and both flags. An unset rootPath throws here.
     */
    override fun equals(owner: Any?): Boolean {
        if (this === owner) return true
        if (owner == null || javaClass != owner.javaClass) return false
        if (!super.equals(owner)) return false
        owner as BottomItemNodeFilter
        return rootPath == owner.rootPath && favoritesConfig == owner.favoritesConfig && fileState == owner.fileState && displayConfig == owner.displayConfig && isActive == owner.isActive && isSelected == owner.isSelected
    }

    /**
     * Mixes in itemFeature as well as rootPath and the configs; rebinding changes the hash, so
     * rebind only outside hashed collections.
     */
    override fun hashCode(): Int {
        var result = rootPath.hashCode()
        result = 31 * result + favoritesConfig.hashCode()
        result = 31 * result + fileState.hashCode()
        result = 31 * result + displayConfig.hashCode()
        result = 31 * result + itemFeature.hashCode()
        return result
    }

    fun bindItem(collageItem: CollageItem, filterItem: ResourceItem, isFirst: Boolean, isLast: Boolean, padding: IntArray, filter: Map<String, String>?) {
        this.displayConfig.itemName = filterItem.itemName
        // Every source gets the remote icon base. Cloud and unknown sources append sourcePath
        // directly to rootPath, e.g. /data/filters/ and warm.png give /data/filters/warm.png, so a
        // separator must already sit at one end; built-in sources use sourcePath alone.
        when (filterItem.cloudStorageDataFrom) {
            PCloudStorageFileFrom.CLOUD -> {
                this.displayConfig.iconPath = "https://cdn.example/midaza/android/${filterItem.iconPath}"
                this.displayConfig.resourcePath = "${this.rootPath}${filterItem.sourcePath}"
            }

            PCloudStorageFileFrom.BUILT_IN -> {
                this.displayConfig.iconPath = "https://cdn.example/midaza/android/${filterItem.iconPath}"
                this.displayConfig.resourcePath = filterItem.sourcePath
            }

            else -> {
                this.displayConfig.iconPath = "https://cdn.example/midaza/android/${filterItem.iconPath}"
                this.displayConfig.resourcePath = "${this.rootPath}${filterItem.sourcePath}"
            }
        }
        this.displayConfig.collageTab = collageItem.collageTab
        this.displayConfig.collageName = collageItem.collageNameId
        this.displayConfig.isFirstItem = isFirst
        this.displayConfig.isLastItem = isLast
        this.displayConfig.padding = padding
        // An empty colour list falls back to two black stops; otherwise each string is parsed in
        // order, and a malformed one throws.
        if (filterItem.gradientColors.isEmpty()) {
            this.displayConfig.gradientColors = intArrayOf(Color.parseColor("#000000"), Color.parseColor("#000000"))
        } else {
            this.displayConfig.gradientColors = IntArray(filterItem.gradientColors.size) { i -> Color.parseColor(filterItem.gradientColors[i]) }
        }
        // The map may be null.
        this.displayConfig.textMap = filter
    }

    /**
     * rootPath, isActive and the lazy values are not printed.
     */
    override fun toString(): String {
        return "BottomItemNodeFilter(" + " favoritesConfig=$favoritesConfig, \n fileState=$fileState, \n displayConfig=$displayConfig,\n isSelected=$isSelected)"
    }
}
