package kvstore

/** Plain key-value storage under an upload cache. */
interface CacheBackend {
    fun getString(key: String): String?
    fun getLong(key: String): Long?
    fun putLong(value: Long, key: String)
    fun putString(key: String, value: String?)
    fun remove(key: String)
}
