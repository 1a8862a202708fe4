/*
 * Holds one effect entry of a collage bottom menu. bindItem copies a resource item and its collage
 * row into displayConfig, and equals, hashCode and toString are built from rootPath and the three
 * config objects. rootPath must be set before bindItem for non-built-in sources and before any
 * equals or hashCode call, or the lateinit read throws. Lazy members keep the value from their
 * first read, so those reading displayConfig or favoritesConfig reflect bindItem only when first
 * read after it.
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
import java.io.File

/**
 * The menu mode, level and compare mode are fixed here; only the name and the three feature
 * strings differ between items.
 */
class BottomItemNodeEffect(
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
    var intensity = 0
    var sliderValue = 0
    var isActive = false
    var isSelected = false
    private val downloadUri by lazy(DownloadUriGetter(this))
    /**
     * rootPath2, cloudStorageDataFrom, filterState, shareSource, gradientColors and padding are
     * Lazy objects, not delegates, so readers take .value; the casts are unchecked, so a
     * mismatched supplier type fails only at that read.
     */
    val rootPath2 = lazy(ResourcePathWrapperGetter(this))

    val cloudStorageDataFrom = lazy(CloudStorageDataWrapperGetter(this))
    val filterState = lazy(FilterStateOrDownloadFlag(this, 0)) as Lazy<PCloudStorageDownloadState>
    val itemName: String by (lazy(ItemNameWrapperGetter(this)) as Lazy<String>)
    val shareSource = lazy(IconPathOrPanelInit(this, 0))
    val gradientColors = lazy(GradientOrPrivacyPolicyProvider(this, 0))
    private val adGradientColors by lazy(SupplierAdapter(this, 0))
    val padding = lazy(PaddingOrCacheDirProvider(this, 0))
    val collageTab: Int by (lazy(CollageTabOrAppStateLoader(this, 0)) as Lazy<Int>)
    val iconPath: String by (lazy(CollageNameOrDialogReset(this, 0)) as Lazy<String>)
    /**
     * These read displayConfig's first and last marks once; a later bindItem does not change them.
     */
    val isFirstSelected: Boolean by (lazy(FirstItemSupplier(this, 0)) as Lazy<Boolean>)
    val isLastSelected: Boolean by (lazy(LastItemSupplier(this, 0)) as Lazy<Boolean>)
    val isFavoritesItem: Boolean by (lazy(FavoritesCheckOrSettingsTask(this, 0)) as Lazy<Boolean>)
    val isMarkedFavoritesItem: Boolean by (lazy(FavoriteSupplier(this, 0)) as Lazy<Boolean>)

    val favoritesConfig = FavoritesConfig()

    val fileState = ResourceFileState()

    val displayConfig = DisplayConfig()

    /**
     * Fully opaque by default, and bindItem leaves it untouched.
     */
    var alpha: Float = 1f

    // Names the effect screen's classes read these fields by.
    val tabPosition: Int get() = displayConfig.collageTab
    val collageNameId: String get() = displayConfig.collageName
    /** The effect pack to download (the group's resource uri): the list's tap keys downloads by it. */
    val nameLazy: String get() = fileState.downloadUri
    /**
     * Reads favoritesConfig on every call, unlike the cached isMarkedFavoritesItem above.
     */
    fun isMarkedFavorite(): Boolean = favoritesConfig.isMarkedFavoritesItem
    fun isSelectedState(): Boolean = favoritesConfig.isFavoritesItem

    /**
     * Equal only for the same runtime class with equal base fields, rootPath, all three configs
     * and both flags; reading rootPath throws if it was never set.
     */
    override fun equals(owner: Any?): Boolean {
        if (this === owner) return true
        if (owner == null || javaClass != owner.javaClass) return false
        if (!super.equals(owner)) return false
        owner as BottomItemNodeEffect
        return rootPath == owner.rootPath && favoritesConfig == owner.favoritesConfig && fileState == owner.fileState && displayConfig == owner.displayConfig && isActive == owner.isActive && isSelected == owner.isSelected
    }

    /**
     * Combines rootPath, the three configs and itemFeature with a multiplier of 31; bindItem
     * mutates displayConfig, so an item must not be rebound while it sits in a hashed collection.
     */
    override fun hashCode(): Int {
        var result = rootPath.hashCode()
        result = 31 * result + favoritesConfig.hashCode()
        result = 31 * result + fileState.hashCode()
        result = 31 * result + displayConfig.hashCode()
        result = 31 * result + itemFeature.hashCode()
        return result
    }

    fun bindItem(
        collageItem: CollageItem,
        filterItem: ResourceItem,
        isFirst: Boolean,
        isLast: Boolean,
        padding: IntArray,
        filter: Map<String, String>?
    ) {
        this.displayConfig.itemName = filterItem.itemName
        // Cloud and unknown sources resolve under rootPath with the platform separator, e.g.
        // rootPath /data/fx and sourcePath glow give /data/fx/glow; built-in sources keep
        // sourcePath unchanged.
        when (filterItem.cloudStorageDataFrom) {
            PCloudStorageFileFrom.CLOUD -> {
                this.displayConfig.iconPath = filterItem.iconPath
                this.displayConfig.resourcePath = "${this.rootPath}${File.separator}${filterItem.sourcePath}"
            }

            PCloudStorageFileFrom.BUILT_IN -> {
                this.displayConfig.iconPath = filterItem.iconPath
                this.displayConfig.resourcePath = filterItem.sourcePath
            }

            else -> {
                this.displayConfig.iconPath = filterItem.iconPath
                this.displayConfig.resourcePath = "${this.rootPath}${File.separator}${filterItem.sourcePath}"
            }
        }
        this.displayConfig.collageTab = collageItem.collageTab
        this.displayConfig.collageName = collageItem.collageNameId
        this.displayConfig.isFirstItem = isFirst
        this.displayConfig.isLastItem = isLast
        this.displayConfig.padding = padding
        // An empty list gives two black stops. Otherwise each string is parsed in order, e.g.
        // [#FF0000, #0000FF] gives two ints, and Color.parseColor throws IllegalArgumentException
        // on a malformed string.
        if (filterItem.gradientColors.isEmpty()) {
            this.displayConfig.gradientColors = intArrayOf(
                Color.parseColor("#000000"),
                Color.parseColor("#000000")
            )
        } else {
            this.displayConfig.gradientColors = IntArray(filterItem.gradientColors.size) { i ->
                Color.parseColor(filterItem.gradientColors[i])
            }
        }
        // A null map is stored as it is.
        this.displayConfig.textMap = filter
    }

    /**
     * Prints only the configs and isSelected; rootPath, isActive and the numeric fields are left
     * out.
     */
    override fun toString(): String {
        return "BottomItemNodeEffect(" + " favoritesConfig=$favoritesConfig, \n fileState=$fileState, \n displayConfig=$displayConfig,\n isSelected=$isSelected)"
    }
}
