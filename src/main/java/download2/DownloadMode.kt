package download2

/**
 * Where an AI task result is fetched from: the CDN host or Firebase Storage.
 */
enum class DownloadMode {
    CDN,
    Firebase
}
