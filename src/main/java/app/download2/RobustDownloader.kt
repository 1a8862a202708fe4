package app.download2

import app.download.Downloader
import app.log.Loggers
import app.task.DownloadEvent
import app.task.DownloadTask
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class RobustDownloader(
    val delegate: OkDownloader,
    val domains: List<String>
) : Downloader {
    val logger = Loggers.of(emptyList(), this)

    /**
     * The flow is cold, so every collection starts a fresh attempt with its own retry state.
     */
    override fun download(task: DownloadTask): Flow<DownloadEvent> = flow {
        DomainDownloadCoroutine(this@RobustDownloader, task).run(this)
    }
}
