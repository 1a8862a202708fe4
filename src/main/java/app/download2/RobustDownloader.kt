/*
 * Adds domain fallback to the wrapped downloader, and each collection of the flow builds a fresh
 * DomainDownloadCoroutine, so retry state is never shared between runs.
 */
package app.download2

import contracts.DownloadTask
import logging.createLogger
import app.aitask.model.DownloadEvent
import app.aitask.model.DownloadRequest
import app.download2.AiTaskDownloadOkDownloadImpl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class RobustDownloader(
    val delegate: AiTaskDownloadOkDownloadImpl,
    val domains: List<String>
) : DownloadTask {
    /**
     * Shared with DomainDownloadCoroutine for all of its log lines.
     */
    val logger = createLogger(emptyList(), this)

    override fun download(task: DownloadRequest): Flow<DownloadEvent> = flow {
        DomainDownloadCoroutine(this@RobustDownloader, task).run(this)
    }
}
