/*
 * Tracks the state of the effects catalogue in three StateFlows: download state per resource,
 * favourite ids, and loaded resource groups. loadEffects builds ConfigLoader parameters for the
 * effects config and passes in parser and callback objects that hold this repository.
 * updateResourceStates marks each parsed group by checking its file on disk and
 * currentDownloadMap, then replaces the whole state map in one assignment. loadFavoriteConfig
 * reads favorite.json from the effects directory into favoriteData. Downloads and favourite
 * updates run as job objects that receive this repository.
 */
package app.edit2

import app.cloud.storage.AmazonDataSource
import app.cloud.storage.GooglePCloudStorageDataSource
import app.download3.CloudStorageDownloader
import app.editor.adapter.CacheKeyUtils
import app.filter3.LogHelper
import app.holders.LazyHolder
import app.image.FileUtils
import app.loader.BinderParcelConsumer
import app.ui.edit.CollageResponseParser
import app.ui.edit.FavoriteConfigStore
import app.viewmodel3.BillingCallbackWrapper
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.data.itembean.parse.CollageParseEntity
import com.alnolix.midaza.net.cloud_storage.data_source.PCloudStorageDataSource
import com.alnolix.midaza.net.cloud_storage.entity.PCloudStorageDownloadState
import com.alnolix.midaza.net.cloud_storage.entity.PCloudStorageFileState
import com.alnolix.midaza.net.cloud_storage.entity.StateValue
import com.alnolix.midaza.server.AppPaths
import com.alnolix.midaza.server.AppUrl
import com.alnolix.midaza.server.ConfigLoader
import debug.DebugFlags
import com.alnolix.midaza.data.itembean.parse.ResourceGroup
import java.io.File
import java.util.Collections
import json.JsonParser
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import logging.Logger2
import midaza.bodyeditor.faceapp.R

public class EffectRepository constructor(public val ioDispatcher: CoroutineDispatcher) {

    public val jsonParser: JsonParser = JsonParser()

    /**
     * The Google and Amazon storage sources are passed to the downloader in that list order.
     */
    public val dataSource: CloudStorageDownloader = CloudStorageDownloader(
        listOf<PCloudStorageDataSource>(GooglePCloudStorageDataSource(), AmazonDataSource()),
        LazyHolder()
    )

    public val configParser: FavoriteConfigStore =
        FavoriteConfigStore(AppApplication.mContext, jsonParser)


    /**
     * updateResourceStates replaces this map wholesale. Its keys are resourceNameId, and each
     * value pairs the group's local file path with a download state.
     */
    public val resourceStateData: MutableStateFlow<Map<String, StateValue>> = MutableStateFlow(emptyMap())
    public val resourceStateSource: StateFlow<Map<String, StateValue>> =
        resourceStateData.asStateFlow()

    public val favoriteData: MutableStateFlow<List<String>> = MutableStateFlow(emptyList())
    public val favoriteSource: StateFlow<List<String>> =
        favoriteData.asStateFlow()

    public val loadStateData: MutableStateFlow<List<ResourceGroup>> = MutableStateFlow(emptyList())
    public val loadStateSource: StateFlow<List<ResourceGroup>> = loadStateData.asStateFlow()

    /**
     * Keys are resourceUri values, and the Unit values carry nothing. Only key presence is read
     * here, which turns a group's state into DOWNLOAD_LOADING. synchronizedMap makes single calls
     * like containsKey synchronized, but iterating over the map still needs a manual lock on it.
     */
    public val currentDownloadMap: MutableMap<String, kotlin.Unit> =
        Collections.synchronizedMap(LinkedHashMap<String, kotlin.Unit>())

    public val lock: Any = Any()

    public companion object {
        @Volatile
        @JvmField
        public var instance: EffectRepository? = null
    }


    /** The dispatcher downloads run on. */
    public val dispatcher: CoroutineDispatcher get() = ioDispatcher

    /** Downloads and unpacks the effect group resourceUri (its list position in style). */
    public suspend fun downloadResource(resourceUri: String, style: app.edit.viewmodel.PositionedStyle) {
        DownloadZipFileJob(this, resourceUri, style).execute()
    }

    /** Adds configId to the favourite effects (or removes it), saves favorite.json and reloads it. */
    public fun updateFavorite(configId: String, isFavorite: Boolean) {
        UpdateFavoriteJob(isFavorite, this, configId).execute()
    }

    public fun loadEffects() {
        val params = ConfigLoader.Params()
        params.versionKey = "effects"
        // The debug config URL is chosen when DebugFlags.isDebug is set. Either URL then goes
        // through AppUrl.replaceHost before use.
        val url = if (!DebugFlags.isDebug) {
            AppUrl.replaceHost("https://assets.example/android/effects/remote_effects_android.json")
        } else {
            AppUrl.replaceHost("https://assets.example/android/effects/remote_effects_android_debug.json")
        }
        params.url = url
        // The config is tied to effects_config.json in the effects directory and to the bundled
        // raw resource local_effect_android, under the version key "effects".
        params.outputPath = AppPaths.getEffectsPath(AppApplication.mContext) + "/effects_config.json"
        params.rawResource = R.raw.local_effect_android
        // CollageResponseParser and BillingCallbackWrapper are both built with this repository, so
        // they can call back into it.
        ConfigLoader(AppApplication.mContext).load(
            BinderParcelConsumer(),
            CollageResponseParser(this),
            BillingCallbackWrapper(this),
            params
        )
    }

    /**
     * favoriteData is overwritten on every call. It gets the favoriteItem list when the read
     * succeeds with a non-empty list. It becomes an empty list when the list is null or empty, or
     * when readConfig returns a failure.
     */
    public fun loadFavoriteConfig() {
        val collection = favoriteData
        val path = AppPaths.getEffectsPath(AppApplication.mContext) + "/favorite.json"
        val result = configParser.readConfig(path)

        result.onSuccess { config ->
            val items = config.favoriteItem
            if (!items.isNullOrEmpty()) {
                collection.value = items
                LogHelper.log(items.size, " retrieveFavoriteConfig result: ", "EffectCloudRepository")
            } else {
                collection.value = emptyList()
                Logger2.log("EffectCloudRepository", " retrieveFavoriteConfig result: no data")
            }
        }
        result.exceptionOrNull()?.let {
            collection.value = emptyList()
            Logger2.log("EffectCloudRepository", " retrieveFavoriteConfig result: no data")
        }
    }

    /**
     * There are two passes. The first sets rootPath and cloudStorageFileState on every group. The
     * second maps each group's file state, together with currentDownloadMap, to a StateValue keyed
     * by resourceNameId.
     */
    public fun updateResourceStates(parseEntity: CollageParseEntity) {
        for (group in parseEntity.resourceGroups) {
            group.rootPath = AppPaths.getEffectsPath(AppApplication.mContext)
            // A sourceType of zero or below means Normal with no disk check. A positive sourceType
            // is NeedDownload unless FileUtils.isFileValid accepts effectsPath/resourceUri. For
            // example, sourceType 2 with no file on disk gives NeedDownload.
            group.cloudStorageFileState = if (group.sourceType < 0) {
                PCloudStorageFileState.Normal
            } else if (group.sourceType == 0) {
                PCloudStorageFileState.Normal
            } else {
                val effectsPath = AppPaths.getEffectsPath(AppApplication.mContext)
                val separator = File.separator
                val resourceUri = group.resourceUri
                if (!FileUtils.isFileValid(effectsPath + separator + resourceUri)) {
                    PCloudStorageFileState.NeedDownload
                } else {
                    PCloudStorageFileState.Normal
                }
            }
        }
        // Presizing the map avoids rehashing at the 0.75 load factor. For 30 groups, 30 + 10 = 40,
        // and 40 × 0.75 holds 30 entries. For 2 groups, 2 + 1 = 3, which is then raised to the
        // minimum of 16.
        val capacity = parseEntity.resourceGroups.size.let { if (it < 3) it + 1 else it + it / 3 }
        val groupsMap: MutableMap<String, StateValue> = LinkedHashMap<String, StateValue>(
            capacity.coerceAtLeast(16)
        )
        // If two groups share a resourceNameId, the later one's value wins. The key keeps the
        // position where it was first inserted in the LinkedHashMap.
        for (group in parseEntity.resourceGroups) {
            val filePath = CacheKeyUtils.concatThree(group.rootPath, File.separator, group.resourceUri)
            // The state is chosen by enum ordinal. Ordinals 1 and 2 report DOWNLOAD_LOADING while
            // the resourceUri is in currentDownloadMap; otherwise ordinal 1 gives success and
            // ordinal 2 gives needload. Ordinal 3 is always success, and any other ordinal is
            // unknown. Reordering the PCloudStorageFileState constants changes this mapping.
            val stateValue: Pair<String, StateValue> = when (group.cloudStorageFileState.ordinal) {
                1 -> {
                    if (currentDownloadMap.containsKey(group.resourceUri)) {
                        Pair(group.resourceNameId, StateValue(filePath, PCloudStorageDownloadState.DOWNLOAD_LOADING))
                    } else {
                        Pair(group.resourceNameId, StateValue(filePath, PCloudStorageDownloadState.DOWNLOAD_SUCCESS))
                    }
                }

                2 -> {
                    if (currentDownloadMap.containsKey(group.resourceUri)) {
                        Pair(group.resourceNameId, StateValue(filePath, PCloudStorageDownloadState.DOWNLOAD_LOADING))
                    } else {
                        Pair(group.resourceNameId, StateValue(filePath, PCloudStorageDownloadState.DOWNLOAD_NEEDLOAD))
                    }
                }

                3 -> Pair(group.resourceNameId, StateValue(filePath, PCloudStorageDownloadState.DOWNLOAD_SUCCESS))
                else -> Pair(group.resourceNameId, StateValue(filePath, PCloudStorageDownloadState.DOWNLOAD_UNKNOWN))
            }
            val key = stateValue.first
            val value = stateValue.second
            groupsMap.put(key, value)
        }
        // Assigning a new map emits to collectors of resourceStateSource. StateFlow skips the
        // emission when the new map equals the current one.
        resourceStateData.value = groupsMap
    }
}
