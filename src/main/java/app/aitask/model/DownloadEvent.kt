package app.aitask.model

/** What a download reports: progress in 0..1, then success. */
sealed class DownloadEvent(val request: DownloadRequest) {
    class Progress(request: DownloadRequest, val progress: Double) : DownloadEvent(request)
    class Success(request: DownloadRequest) : DownloadEvent(request)
}
