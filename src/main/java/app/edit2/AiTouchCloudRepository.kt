/*
 * Wires the AI touch model storage, cloud client, model repository and downloader together once,
 * and runs their work on a coroutine scope backed by the IO dispatcher. Construction starts a
 * background migration of legacy models. loadModel later hands the shared pieces to a
 * ModelSetDownloader, which checks the migration again before downloading.
 */
package app.edit2

import com.alnolix.midaza.net.cloud_storage.data_source.PCloudStorageDataSource
import app.cloud.storage.AmazonDataSource
import app.cloud.storage.AppModelStorageFileManager
import app.cloud.storage.CloudStorageBundle
import app.cloud.storage.GooglePCloudStorageDataSource
import app.holders.LazyHolder
import app.cache.CacheValidator
import app.download3.CloudStorageDownloader
import logging.Logger2
import app.ai.TouchModelLoadListener
import app.storage2.ModelStorage
import app.storage2.StorageHolder
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * AITouch 云端资源管理。
 */
class AiTouchCloudRepository(
    ioDispatcher: CoroutineDispatcher
) {
    /**
     * SupervisorJob keeps one failed launch from cancelling the other coroutines in this scope.
     */
    val scope = CoroutineScope(SupervisorJob() + ioDispatcher)
    val cloudClient: AppModelStorageFileManager
    val modelManager: AiTouchModelRepository
    val downloader: AiTouchModelDownloader

    init {
        val modelStorage = StorageHolder(ModelStorage())
        cloudClient = AppModelStorageFileManager(CacheValidator(modelStorage, 1))
        // The downloader gets two data sources and shares cloudClient with the bundle, so the
        // bundle and the model repository work on the same client.
        val storageBundle = CloudStorageBundle(
            CloudStorageDownloader(
                listOf<PCloudStorageDataSource>(
                    GooglePCloudStorageDataSource(),
                    AmazonDataSource()
                ), LazyHolder()
            ), cloudClient
        )
        modelManager = AiTouchModelRepository(cloudClient)
        downloader = AiTouchModelDownloader(modelManager, storageBundle)

        scope.launch {
            val migrated = cloudClient.ensureMigrated()
            if (!migrated) Logger2.d("AITouchCloudRepository", "background legacy AITouch model migration failed")
        }
    }

    /** Downloads the AI touch model set in the background; listener gets start, progress and result. */
    fun loadModel(listener: TouchModelLoadListener) {
        scope.launch { ModelSetDownloader(CloudResIds.instance, this@AiTouchCloudRepository, listener).run() }
    }

    companion object Factory {
        @Volatile
        private var INSTANCE: AiTouchCloudRepository? = null

        /**
         * The dispatcher is used only by the call that creates the instance; later arguments are
         * ignored.
         */
        fun getInstance(ioDispatcher: CoroutineDispatcher): AiTouchCloudRepository {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: AiTouchCloudRepository(ioDispatcher).also { INSTANCE = it }
            }
        }
    }
}
