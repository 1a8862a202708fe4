package app.aitask.firebase

import logging.Logger2
import contracts.DownloadTask
import coroutines.checkFirebaseEffect
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import logging.LoggerFactory
import models.DownloadRequest
import models.DownloadResult
import storage.TaskStorage

class FirebaseAiTaskDownloader(
    val storage: TaskStorage,
) : DownloadTask {
    val logger: Logger2 = LoggerFactory.create(emptyList(), this)
    /**
     * Setting this to null skips the effect check; otherwise it runs alongside every download.
     */
    var firebaseEffectChecker: (suspend () -> Boolean)? = {
        storage.checkFirebaseEffect(5000L)
    }

    /**
     * Each collection starts a fresh download and sends its results through the channel.
     */
    override fun download(request: DownloadRequest): Flow<DownloadResult> = channelFlow {
        FirebaseDownloader(this@FirebaseAiTaskDownloader, request).download(this)
    }
}
