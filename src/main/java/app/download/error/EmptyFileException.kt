package app.download.error

/** Download failed: the downloaded file is empty. */
class EmptyFileException : Exception("the downloaded file is empty")
