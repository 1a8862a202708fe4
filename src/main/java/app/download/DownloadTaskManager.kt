package app.download

import app.edit2.ReshapeRepository2
import kotlinx.coroutines.Dispatchers
import logging.Logger2

/** The body page's model download tasks, keyed by their label (e.g. "DownloadModel_Portrait"). */
object DownloadTaskManager {
    /** Starts the body models' download chain again; a running chain only re-reports its progress. */
    fun retry(label: String) {
        Logger2.d("DownloadTaskManager", "retry $label")
        ReshapeRepository2.getInstance(Dispatchers.IO).refreshDownloadState()
    }

    /** The page gave up waiting for the task. The model downloader has no stop, so the file download runs on. */
    fun cancel(label: String) {
        Logger2.d("DownloadTaskManager", "cancel $label")
    }
}
