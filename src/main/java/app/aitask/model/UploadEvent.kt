package app.aitask.model

/** What an upload reports: progress in 0..1, then success. */
sealed class UploadEvent(val request: UploadRequest) {
    class Progress(request: UploadRequest, val progress: Double) : UploadEvent(request)
    class Success(request: UploadRequest) : UploadEvent(request)
}
