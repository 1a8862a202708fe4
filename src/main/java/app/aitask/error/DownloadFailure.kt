package app.aitask.error

/** A Firebase download failed; the downloader falls back to the next mode. */
class DownloadFailure(val kind: Kind, cause: Throwable) : Exception("$kind failed: $cause", cause) {
    enum class Kind { Download }
}
