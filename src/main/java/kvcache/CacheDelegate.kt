package kvcache

import kvstore.CacheBackend
import kvstore.UploadCache

/**
 * Adds expiry to a backend: putEntry keeps the value with its expiry time under "<key>_expire";
 * an expired value reads as null and is removed.
 */
class CacheDelegate(private val backend: CacheBackend) : UploadCache {

    override fun getString(key: String): String? {
        val expire = backend.getLong(key + EXPIRE_SUFFIX)
        if (expire != null && expire < System.currentTimeMillis()) {
            remove(key)
            return null
        }
        return backend.getString(key)
    }

    override fun getLong(key: String): Long? = backend.getLong(key)

    override fun putEntry(value: Long, key: String, v: String) {
        backend.putString(key, v)
        backend.putLong(System.currentTimeMillis() + value * 1000L, key + EXPIRE_SUFFIX)
    }

    override fun putLong(value: Long, key: String) = backend.putLong(value, key)

    override fun putString(key: String, value: String?) = backend.putString(key, value)

    override fun remove(key: String) {
        backend.remove(key)
        backend.remove(key + EXPIRE_SUFFIX)
    }

    companion object {
        private const val EXPIRE_SUFFIX = "_expire"
    }
}
