/*
 * Adapts Firebase Storage downloads to DownloadTask. Each download call runs a FirebaseDownloader
 * inside a channelFlow, and that downloader reads this object's storage client, logger and
 * effectCheckJob.
 */
package app.aitask.firebase

import logging.TaggedLogger
import contracts.DownloadTask
import coroutines.runAfterDelay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import logging.createLogger
import app.aitask.model.DownloadRequest
import app.aitask.model.DownloadEvent
import firebase.FirebaseStorageClient

class FirebaseAiTaskDownloader(
    val storage: FirebaseStorageClient,
) : DownloadTask {
    val logger: TaggedLogger = createLogger(emptyList(), this)
    /**
     * Setting this to null makes FirebaseDownloader skip launching its concurrent effect check.
     */
    var effectCheckJob: (suspend () -> Boolean)? = {
        runAfterDelay(storage, 5000L)
    }

    override fun download(request: DownloadRequest): Flow<DownloadEvent> = channelFlow {
        FirebaseDownloader(this@FirebaseAiTaskDownloader, request).download(this)
    }
}
