package app.okdownload.event

import com.liulishuo.okdownload.core.cause.ResumeFailedCause

/** One callback of an okdownload task, as a value. */
sealed class DownloadEvent {
    object Started : DownloadEvent()
    class Connected(val blockCount: Int, val currentOffset: Long, val totalLength: Long) : DownloadEvent()
    class Progress(val currentOffset: Long, val totalLength: Long) : DownloadEvent()
    class Retry(val cause: ResumeFailedCause) : DownloadEvent()
    object Completed : DownloadEvent()
    object Canceled : DownloadEvent()
    class Error(val exception: Exception?) : DownloadEvent()
    /** The task ended without running (file busy, same task busy, pre-allocation failed). */
    object Warn : DownloadEvent()
}
