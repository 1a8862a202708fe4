/*
 * Tracks whether each cloud-storage resource under a resource directory is usable or must be
 * downloaded. It keeps a per-resource PCloudStorageFileState map in an AppCsFileStateContainer and
 * saves it as JSON under the key AppCsFileStateContainer through the CacheValidator's
 * StorageHolder. The directory and the container come from lazy providers. getFileState checks the
 * disk and the validator, updates the map and persists it, while setFileState writes a state
 * directly.
 */
package app.cloud.storage

import android.content.Context
import android.util.Log
import app.cache.CacheValidator
import app.collage.CollageTabOrAppStateLoader
import app.collage.PaddingOrCacheDirProvider
import logging.Logger2
import app.storage2.StorageHolder
import com.alnolix.midaza.net.cloud_storage.data_source.AppCsFileStateContainer
import com.alnolix.midaza.net.cloud_storage.entity.PCloudStorageFileState
import kotlinx.serialization.json.Json
import java.io.File
import java.util.regex.Pattern

class AppCsFileStateDataSource(val appContext: Context, val cloudStore: CacheValidator) {
    val resDirLazy = lazy(PaddingOrCacheDirProvider(this, 3))
    val containerLazy = lazy(CollageTabOrAppStateLoader(this, 3))

    /**
     * Reading containerLazy.value here loads the container during construction, so that lazy gives
     * no deferral.
     */
    val fileStateContainer = containerLazy.value as AppCsFileStateContainer
    fun resFile(resId: String): File {
        val resDir = resDirLazy.value as String
        return File(resDir, resId)
    }

    fun parentDir(resId: String): File {
        val resDir = resDirLazy.value as String
        // The greedy group keeps everything up to the last slash, so "a/b/c.bin" gives "a/b/"; an
        // id with no slash yields the resource directory itself.
        val matcher = Pattern.compile("(.*/)").matcher(resId)
        val relPath = if (matcher.find()) {
            matcher.group(1)
        } else null
        return if (relPath != null) File(resDir, relPath) else File(resDir)
    }

    /**
     * If the file and its parent exist and the validator accepts the id, the entry is removed from
     * holder storage and recorded as Normal. If the validator rejects it, the map is left alone,
     * so the stored state is returned, or NeedDownload when none is stored. A missing file always
     * records NeedDownload.
     */
    fun getFileState(resId: String): PCloudStorageFileState {
        val holder = cloudStore.holder as StorageHolder
        val fileExists = resFile(resId).exists()
        if (fileExists && parentDir(resId).exists()) {
            val isValid: Boolean = cloudStore.isValid(resId)
            if (isValid) {
                holder.storage.remove(resId)
                val fileStateMap: MutableMap<String, PCloudStorageFileState> = fileStateContainer.fileStateMap
                fileStateMap.put(resId, PCloudStorageFileState.Normal)
                this.saveContainer()
            }
        } else {
            holder.storage.remove(resId)
            if (cloudStore.isValid(resId)) {
                holder.storage.remove(resId)
            }
            val fileStateMap: MutableMap<String, PCloudStorageFileState> = fileStateContainer.fileStateMap
            fileStateMap.put(resId, PCloudStorageFileState.NeedDownload)
            this.saveContainer()
        }
        return fileStateContainer.fileStateMap[resId] ?: PCloudStorageFileState.NeedDownload
    }

    /**
     * Serialization or write errors are only logged, so the in-memory map can differ from what is
     * stored.
     */
    fun saveContainer() {
        val container = containerLazy.value as AppCsFileStateContainer
        val holder = cloudStore.holder as StorageHolder
        runCatching {
            val jsonString = Json.encodeToString(AppCsFileStateContainer.serializer(), container)
            holder.storage.putString("AppCsFileStateContainer", jsonString)
        }.onFailure {
            Logger2.println(Log.INFO, "AppCsFileStateDataSource", "save AppCsFileStateContainer failed: $it")
        }
    }

    fun setFileState(resId: String, state: PCloudStorageFileState) {
        fileStateContainer.fileStateMap.put(resId, state)
        this.saveContainer()
    }
}
