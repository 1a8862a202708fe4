package kvstore

/** Key-value cache of upload sessions; putEntry stores a value that expires after the given seconds. */
interface UploadCache : CacheBackend {
    fun putEntry(value: Long, key: String, v: String)
}
