package app.aitask.error

/** Firebase could not be reached before any byte arrived. */
class DownloadErrorReason : Exception("storage not reachable, download aborted")
