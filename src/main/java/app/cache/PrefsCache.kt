/*
 * Adapts the UploadCache calls onto preferences. The constructor tries to attach a preferences
 * handle to a PrefsStore, and every read, write and removal is then passed to a CacheDelegate that
 * wraps that store.
 */
package app.cache

import android.content.Context
import kvcache.CacheDelegate
import kvstore.UploadCache
import preferences.PrefsProvider

class PrefsCache(context: Context) : UploadCache {
    val prefs = PrefsStore()

    init {
        // If obtaining the handle throws, the error is swallowed and the store's handle stays
        // null.
        runCatching {
            prefs.prefs = PrefsProvider.obtain(context)
        }
    }

    // Created after the preferences are attached, so the delegate sees them.
    val store = CacheDelegate(prefs)

    override fun getString(key: String): String? =
        store.getString(key)

    override fun getLong(key: String): Long? =
        store.getLong(key)

    override fun putEntry(value: Long, key: String, v: String) =
        store.putEntry(value, key, v)

    override fun putLong(value: Long, key: String) =
        store.putLong(value, key)

    override fun putString(key: String, value: String?) =
        store.putString(key, value)

    override fun remove(key: String) {
        store.remove(key)
    }
}
