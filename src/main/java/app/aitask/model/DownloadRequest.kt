package app.aitask.model

/** One result to download: the local file it goes to and its cloud path or URL. */
class DownloadRequest(val filePath: String, val cloudId: String) {
    val extras = Extras()

    override fun toString(): String = "DownloadRequest(filePath=$filePath, cloudId=$cloudId)"
}
