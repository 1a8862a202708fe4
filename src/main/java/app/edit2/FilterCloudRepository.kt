/*
 * Keeps the filter catalogue state for the editor. It wires a file-state data source, a cloud file
 * loader backed by two remote data sources and a favorites store, then exposes resource states,
 * favorite item names and filter groups as read-only StateFlows. refreshFilterConfig starts config
 * loading with handlers that receive this repository. loadFavoriteConfig reads the favorites file
 * into its flow. updateResourceStates turns parsed resource groups into a download-state map per
 * resource, and uses currentDownloadMap to flag downloads in progress.
 */
package app.edit2

import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.data.itembean.parse.CollageParseEntity
import com.alnolix.midaza.data.itembean.parse.FavoriteConfig
import com.alnolix.midaza.data.itembean.parse.ResourceGroup
import com.alnolix.midaza.net.cloud_storage.entity.PCloudStorageDownloadState
import com.alnolix.midaza.net.cloud_storage.entity.PCloudStorageFileState
import com.alnolix.midaza.net.cloud_storage.entity.StateValue
import com.alnolix.midaza.server.AppUrl
import com.alnolix.midaza.server.ConfigLoader
import com.alnolix.midaza.server.AppPaths
import app.loader.BinderParcelConsumer
import app.download3.CloudStorageDownloader
import app.cloud.file.CloudFileLocator
import app.cache.CacheValidator
import app.cloud.loader.CloudFileLoader
import app.cloud.storage.AppCsFileStateDataSource
import app.cloud.storage.AmazonDataSource
import app.cloud.storage.GooglePCloudStorageDataSource
import app.holders.LazyHolder
import debug.DebugFlags
import json.JsonParser
import logging.Logger2
import app.storage2.CloudStorage
import app.storage2.StorageHolder
import app.ui.edit.CollageParseHandler
import app.ui.edit.FavoriteConfigStore
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.io.File
import java.util.Collections
import midaza.bodyeditor.faceapp.R

class FilterCloudRepository(
    val ioDispatcher: CoroutineDispatcher,
) {
    //资源状态管理器
    val cloudStorage: AppCsFileStateDataSource

    //本地/远程数据加载器
    val fileLoader: CloudFileLoader

    //常用组加载器
    val configLoader: FavoriteConfigStore

    /**
     * Runs before the later property initialisers and init block, in declaration order.
     * cloudStorage must be assigned first because fileLoader is built with it.
     */
    init {
        // 同一个解析器供数据加载器和常用组加载器共用
        val jsonParser = JsonParser()
        // Backs file-state lookups with a CacheValidator over a StorageHolder that wraps a new
        // CloudStorage.
        cloudStorage = AppCsFileStateDataSource(
            AppApplication.mContext,
            CacheValidator(StorageHolder(CloudStorage()), 1)
        )
        // The downloader receives the Google and Amazon data sources in that order, plus a
        // LazyHolder as its api provider.
        fileLoader = CloudFileLoader(
            fileManager = CloudStorageDownloader(
                dataSources = listOf(
                    GooglePCloudStorageDataSource(),
                    AmazonDataSource(),
                ),
                apiProvider = LazyHolder()
            ),
            parser = jsonParser,
            cloudStorage = cloudStorage
        )
        configLoader = FavoriteConfigStore(AppApplication.mContext, jsonParser)
    }

    //<resourceNameId, StateValue(path, PCloudStorageDownloadState)>
    val _resourceStates = MutableStateFlow<Map<String, StateValue>>(mapOf())
    /**
     * A read-only view for collectors. Writes go through _resourceStates, which
     * updateResourceStates replaces as a whole.
     */
    val resourceStatesFlow = _resourceStates.asStateFlow()

    //常用的
    private val _favoriteItems = MutableStateFlow<List<String>>(listOf())
    /**
     * Within this class, only loadFavoriteConfig writes the backing flow.
     */
    val favoriteItemsFlow = _favoriteItems.asStateFlow()

    val _filterItems = MutableStateFlow<List<ResourceGroup>>(listOf())
    val filterItemsFlow = _filterItems.asStateFlow()

    /**
     * Used as a thread-safe set of resource URIs being downloaded, with Unit values.
     * updateResourceStates only reads it, to report DOWNLOAD_LOADING.
     */
    val currentDownloadMap = Collections.synchronizedMap(mutableMapOf<String, Unit>())

    val lock = Any()

    init {
        /**
         * 远程资源文件夹
         */
        mutableListOf(
            "basis",
            "ig",
            "vibrant",
            "elegant",
            "beach",
            "clear",
            "cream",
            "bright",
            "film",
            "fresh",
            "texture",
            "brisk",
            "candy",
            "gourmet",
            "forest",
            "travel",
            "retro",
            "retro2",
            "beauty",
        )
    }

    /** Loads the filter configuration from local or remote sources. */
    fun refreshFilterConfig() {
        // versionKey, url, outputPath and rawResource tell ConfigLoader which version key to use,
        // where to fetch the JSON, where to write it and which bundled raw resource to read.
        val params = ConfigLoader.Params().apply {
            versionKey = "filter2"
            // DebugFlags.isDebug selects a separate debug JSON. Both addresses pass through
            // AppUrl.replaceHost.
            url = if (!DebugFlags.isDebug) {
                AppUrl.replaceHost("https://resource.example/app/android/filter/remote_filter_android.json")
            } else {
                AppUrl.replaceHost("https://resource.example/app/android/filter/remote_filter_android_debug.json")
            }
            // With export path /data/x and the / separator, this yields /data/x/filterJson.json.
            outputPath = AppPaths.getExportPath(AppApplication.mContext) + File.separator + "filterJson.json"
            rawResource = R.raw.local_filter_json
        }
        // The parse handler and the swipe listener both receive this repository instance.
        ConfigLoader(AppApplication.mContext).load(BinderParcelConsumer(), CollageParseHandler(this), PresetsSwipeListener(this), params)
    }

    /**
     * 加载常用组合
     */
    fun loadFavoriteConfig() {
        // Resolves filter/favorite.json through the state data source's resource file lookup.
        val filterFavoritePath = cloudStorage.resFile("filter/favorite.json").path
        val configResult = configLoader.readConfig(filterFavoritePath)
        // A non-null config whose favoriteItem list is null or empty publishes an empty list
        // instead of keeping the old entries.
        configResult.getOrNull()?.let { val items = it.favoriteItem
            if (!items.isNullOrEmpty()) {
                _favoriteItems.value = items
                Logger2.d("FilterCloudRepository", "${items.size} retrieveFavoriteConfig result: ")
            } else {
                _favoriteItems.value = listOf()
                Logger2.d("FilterCloudRepository", " retrieveFavoriteConfig result: no data")
            }
        }
        // A failed read also clears the flow.
        configResult.exceptionOrNull()?.let {
            _favoriteItems.value = listOf()
            Logger2.d("FilterCloudRepository", " retrieveFavoriteConfig result: no data")
        }
    }

    /**
     * Works in two passes. First it writes rootPath and cloudStorageFileState onto every group of
     * parsedData, then it builds the state map from those values. Callers therefore also see the
     * changed groups.
     */
    fun updateResourceStates(parsedData: CollageParseEntity) {
        // Set fileState for each resource
        parsedData.resourceGroups.forEach { resource ->
            resource.rootPath = cloudStorage.resDirLazy.value as String
            // For example, sourceType -1 or 0 is Normal without any file check. sourceType 2 is
            // NeedDownload when CloudFileLocator.locate returns null, and Normal otherwise.
            resource.cloudStorageFileState = when {
                resource.sourceType < 0 -> PCloudStorageFileState.Normal
                resource.sourceType == 0 -> PCloudStorageFileState.Normal
                CloudFileLocator.locate(cloudStorage, resource.resourceUri) == null -> PCloudStorageFileState.NeedDownload
                else -> PCloudStorageFileState.Normal
            }
        }

        // associate keeps the last group for a repeated resourceNameId. The whole map is swapped
        // in one assignment, so collectors receive a single update.
        _resourceStates.value =
            parsedData.resourceGroups
                .associate { resource ->
                    val stateValue =
                        when (resource.cloudStorageFileState) {
                            PCloudStorageFileState.Normal -> {
                                // A Normal resource with no located file, such as one marked
                                // Normal by sourceType alone, reports its resourceUri as the path.
                                val path = CloudFileLocator.locate(cloudStorage, resource.resourceUri)?.path
                                    ?: resource.resourceUri
                                if (currentDownloadMap.containsKey(resource.resourceUri)) {
                                    // if the resource is being downloaded, set the state to DOWNLOAD_LOADING
                                    StateValue(path, PCloudStorageDownloadState.DOWNLOAD_LOADING)
                                } else {
                                    StateValue(path, PCloudStorageDownloadState.DOWNLOAD_SUCCESS)
                                }
                            }

                            PCloudStorageFileState.NeedDownload -> {
                                // Here the fallback path is empty rather than the URI.
                                val path = CloudFileLocator.locate(cloudStorage, resource.resourceUri)?.path
                                    ?: ""
                                if (currentDownloadMap.containsKey(resource.resourceUri)) {
                                    // if the resource is being downloaded, set the state to DOWNLOAD_LOADING
                                    StateValue(path, PCloudStorageDownloadState.DOWNLOAD_LOADING)
                                } else {
                                    // otherwise it still has to be downloaded
                                    StateValue(path, PCloudStorageDownloadState.DOWNLOAD_NEEDLOAD)
                                }
                            }

                            PCloudStorageFileState.Updating -> {
                                // if the resource is being updated, set the state to DOWNLOAD_SUCCESS
                                StateValue(
                                    CloudFileLocator.locate(cloudStorage, resource.resourceUri)?.path
                                        ?: resource.resourceUri,
                                    PCloudStorageDownloadState.DOWNLOAD_SUCCESS
                                )
                            }

                            else -> {
                                // Any other file state yields DOWNLOAD_UNKNOWN without checking
                                // currentDownloadMap.
                                StateValue(
                                    CloudFileLocator.locate(cloudStorage, resource.resourceUri)?.path
                                        ?: "", PCloudStorageDownloadState.DOWNLOAD_UNKNOWN
                                )
                            }
                        }
                    // The map is keyed by resourceNameId, while downloads in progress are tracked
                    // by resourceUri.
                    Pair(resource.resourceNameId, stateValue)
                }
    }

    companion object {
        // Singleton
        @Volatile
        private var INSTANCE: FilterCloudRepository? = null
        /**
         * Only the first call's ioDispatcher is used. Later calls return the stored instance and
         * ignore the argument.
         */
        fun getInstance(ioDispatcher: CoroutineDispatcher): FilterCloudRepository =
            INSTANCE ?: run {
                val repository = FilterCloudRepository(ioDispatcher)
                INSTANCE = repository
                repository
            }
    }
}
