package app.download2

import contracts.DownloadTask as Downloader
import logging.createLogger
import app.aitask.model.DownloadEvent
import app.aitask.model.DownloadRequest as DownloadTask
import app.download2.AiTaskDownloadOkDownloadImpl as OkDownloader
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class RobustDownloader(
    val delegate: OkDownloader,
    val domains: List<String>
) : Downloader {
    val logger = createLogger(emptyList(), this)

    /**
     * The flow is cold, so every collection starts a fresh attempt with its own retry state.
     */
    override fun download(task: DownloadTask): Flow<DownloadEvent> = flow {
        DomainDownloadCoroutine(this@RobustDownloader, task).run(this)
    }
}
