package app.download.error

/** The download ended with an error. */
class DownloadFailedException(cause: Exception?) : Exception("download failed: $cause", cause)
