package app.download.error

/** Download failed: the downloaded file's md5 does not match. */
class Md5MismatchException : Exception("the downloaded file's md5 does not match")
