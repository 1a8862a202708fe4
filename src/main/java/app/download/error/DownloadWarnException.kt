package app.download.error

/** Download failed: the download could not run (file or task busy). */
class DownloadWarnException : Exception("the download could not run (file or task busy)")
