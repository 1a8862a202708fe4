/*
 * Manages AI model files in the model directory from AppPaths. It reports whether a resource needs
 * a download and stores per-resource validity flags and md5 strings as JSON in the
 * CacheValidator's StorageHolder. It also moves models from an older cache folder into the model
 * directory. Factory builds one shared instance over a StorageHolder of ModelStorage. Migration
 * copies the legacy tree into a hidden staging folder, checks names and sizes, renames each entry
 * into place without overwriting, then deletes the staging and legacy folders; ensureMigrated runs
 * it under the object's lock until it succeeds.
 */
package app.cloud.storage

import android.os.SystemClock
import android.util.Log
import androidx.datastore.preferences.protobuf.m_2
import app.cache.CacheValidator
import app.fentarel.EditorCacheDirs
import app.image.FileUtils
import app.image.request.ItemTypeResolver
import logging.Logger2
import app.storage2.ModelStorage
import app.storage2.StorageHolder
import app.util2.AppLogger
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.net.cloud_storage.entity.PCloudStorageFileState
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import java.io.File

class AppModelStorageFileManager(val storage: CacheValidator) {
    /**
     * Set only by ensureMigrated; a false result leaves it false, so the next call tries again.
     */
    @Volatile
    var migrated = false
    /**
     * Path with a trailing separator from CacheDirProvider, computed on first use.
     */
    val dirLazy = lazy(CacheDirProvider())

    fun getResFile(resId: String): File {
        return File(dirLazy.value, resId)
    }


    /**
     * Normal needs both the file on disk and the validator's acceptance; if either fails, the
     * result is NeedDownload, and nothing is written here.
     */
    fun getFileState(resId: String): PCloudStorageFileState {
        val fileExists = getResFile(resId).exists()
        if (fileExists) {
            return if (storage.isValid(resId)) PCloudStorageFileState.Normal
            else PCloudStorageFileState.NeedDownload
        }
        return PCloudStorageFileState.NeedDownload
    }

    /**
     * Reads the JSON string stored under key + "md5", so "face" reads "facemd5"; a missing value
     * or bad JSON is logged and yields an empty string.
     */
    fun readMd5(key: String): String {
        val storageKey = key + "md5"
        val holder = storage.holder as StorageHolder
        return runCatching {
            val value = holder.storage.get(storageKey) ?: throw Exception("No value for key: $storageKey")
            val jsonString = value
            Json.decodeFromString(String.serializer(), jsonString)
        }.getOrElse {
            Logger2.println(
                Log.INFO,
                "AppCsFileStateDataSource",
                "save AppCsFileStateContainer failed: $it"
            )
            ""
        }
    }


    /**
     * Synchronized so concurrent callers run the migration once; an exception from
     * migrateLegacyModels is logged and counts as failure.
     */
    @Synchronized
    fun ensureMigrated(): Boolean {
        if (migrated) {
            return true
        }
        migrated = runCatching { migrateLegacyModels() }.getOrElse {
            Logger2.logError("AppModelStorageFileManager", "AITouch model migration crashed", it)
            false
        }
        return migrated
    }

    /**
     * Returns true when there is nothing to migrate or promotion finished. Returns false when
     * cleanup, copy, verification, listing or a rename fails, each time after trying to delete the
     * staging folder.
     */
    fun migrateLegacyModels(): Boolean {
        val targetRoot = File(dirLazy.value)
        val legacyRoot = File(EditorCacheDirs.cacheDir(AppApplication.mContext), "model")
        val stagingRoot = File(targetRoot, ".aitouch_legacy_migration")
        // A missing legacy folder, or one that is the target itself, skips the work, but a
        // leftover staging folder is still removed.
        if (!legacyRoot.isDirectory || legacyRoot.absolutePath == targetRoot.absolutePath) {
            if (!deleteFile(stagingRoot)) {
                AppLogger.log("AITouch model migration skipped, staging cleanup failed: ", stagingRoot.absolutePath, "AppModelStorageFileManager")
            }
            Logger2.println(Log.DEBUG, "AppModelStorageFileManager", "AITouch model migration skipped: legacy folder not found")
            return true
        }
        val startedAt = SystemClock.elapsedRealtime()
        Logger2.println(Log.DEBUG, "AppModelStorageFileManager", "AITouch model migration started: source=" + legacyRoot.absolutePath + ", target=" + targetRoot.absolutePath)
        // A staging folder left by an interrupted run is removed first, so the copy starts empty.
        if (!deleteFile(stagingRoot)) {
            AppLogger.log("AITouch model migration failed at cleanup: ", stagingRoot.absolutePath, "AppModelStorageFileManager")
            return false
        }
        if (!FileUtils.copyDirectory(legacyRoot, stagingRoot)) {
            Logger2.log("AppModelStorageFileManager", "AITouch model migration failed at copy: ${legacyRoot.absolutePath}")
            deleteFile(stagingRoot)
            return false
        }
        // Verification compares only names, directory shape and file lengths, not contents.
        if (!isSameTree(legacyRoot, stagingRoot)) {
            Logger2.log("AppModelStorageFileManager", "AITouch model migration failed at verify: ${stagingRoot.absolutePath}")
            deleteFile(stagingRoot)
            return false
        }
        val migratedEntries = stagingRoot.listFiles()
        if (migratedEntries == null) {
            Logger2.log("AppModelStorageFileManager", "AITouch model migration failed at promote: ${stagingRoot.absolutePath}")
            deleteFile(stagingRoot)
            return false
        }
        var preservedCount = 0
        // Entries already in the target are kept and counted as preserved, and their staged copies
        // go away with staging. A failed rename aborts, but entries moved before it stay in the
        // target.
        for (entry in migratedEntries) {
            val target = File(targetRoot, entry.name)
            if (target.exists()) {
                preservedCount++
                continue
            }
            if (!entry.renameTo(target)) {
                ItemTypeResolver.logMessage(
                    "AITouch model migration promote failed: source=",
                    entry.absolutePath,
                    ", target=",
                    target.absolutePath,
                    "AppModelStorageFileManager"
                )
                Logger2.log("AppModelStorageFileManager", "AITouch model migration failed at promote: ${stagingRoot.absolutePath}")
                deleteFile(stagingRoot)
                return false
            }
        }
        Logger2.println(Log.DEBUG, "AppModelStorageFileManager", m_2.a(migratedEntries.size, preservedCount, "AITouch model migration promoted: total=", ", preserved="))
        if (!deleteFile(stagingRoot)) {
            AppLogger.log(
                "AITouch model migration completed, staging cleanup failed: ",
                stagingRoot.absolutePath,
                "AppModelStorageFileManager"
            )
        }
        // The delete result only changes the log; both branches return true, so the migration is
        // not retried when only this deletion failed.
        val deleted = deleteFile(legacyRoot)
        val durationMs = SystemClock.elapsedRealtime() - startedAt
        return if (deleted) {
            Logger2.println(Log.DEBUG, "AppModelStorageFileManager", "AITouch model migration completed: durationMs=$durationMs")
            true
        } else {
            Logger2.log(
                "AppModelStorageFileManager",
                "AITouch model migration completed but legacy folder delete failed: source=${legacyRoot.absolutePath}, durationMs=$durationMs"
            )
            true
        }
    }

    /**
     * Stores a single Boolean per resId: true for Normal, false for every other state.
     */
    fun saveFileState(resId: String, state: PCloudStorageFileState) {
        val value = state == PCloudStorageFileState.Normal
        Logger2.println(Log.INFO, "AppCsFileStateDataSource", "save key $resId value: $value")
        val holder = storage.holder as StorageHolder
        runCatching {
            val jsonString = Json.encodeToString(Boolean.serializer(), value)
            holder.storage.putString(resId, jsonString)
        }.onFailure {
            Logger2.println(Log.INFO, "AppCsFileStateDataSource", "save AppCsFileStateContainer failed: $it")
        }
    }

    class Factory {
        /**
         * The volatile instance is returned without locking once set; otherwise the lock on this
         * Factory rechecks it, and a StorageHolder and CacheValidator built by a thread that loses
         * the race are dropped.
         */
        fun getInstance(): AppModelStorageFileManager {
            instance?.let {
                return it
            }
            return synchronized(this) {
                val storageHolder = StorageHolder(ModelStorage())
                val cloudStore = CacheValidator(storageHolder, 1)
                instance ?: AppModelStorageFileManager(cloudStore).also {
                    instance = it
                }
            }
        }
    }

    companion object {
        @Volatile
        var instance: AppModelStorageFileManager? = null

        val factory: Factory = Factory()

        /**
         * Walks the source side only, so extra files in the target do not fail the check. A source
         * directory that cannot be listed at any level, or an entry that is neither file nor
         * directory, returns false.
         */
        fun isSameTree(source: File, target: File): Boolean {
            val children = source.listFiles() ?: return false
            for (child in children) {
                val targetChild = File(target, child.name)
                if (child.isDirectory) {
                    if (!targetChild.isDirectory || !isSameTree(child, targetChild)) {
                        return false
                    }
                    continue
                }
                if (!child.isFile || !targetChild.isFile || child.length() != targetChild.length()) {
                    return false
                }
            }
            return true
        }

        /**
         * True when the path is gone afterwards, including when it never existed.
         */
        fun deleteFile(file: File): Boolean {
            if (file.exists()) {
                FileUtils.deleteDirectory(file.absolutePath)
            }
            return !file.exists()
        }
    }
}
