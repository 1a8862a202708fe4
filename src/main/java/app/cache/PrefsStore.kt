/*
 * Maps cache calls onto an optional preferences handle. While the handle is null, reads return
 * null, and writes and removals do nothing.
 */
package app.cache

import kvstore.CacheBackend
import preferences.PrefsHandle

class PrefsStore : CacheBackend {
    var prefs: PrefsHandle? = null

    override fun getString(key: String): String? =
        prefs?.takeIf { it.contains(key) }?.getString(key, null)

    /**
     * Checking contains first means an absent key yields null rather than the -1 default.
     */
    override fun getLong(key: String): Long? =
        prefs?.takeIf { it.contains(key) }?.getLong(key, -1L)

    override fun putLong(value: Long, key: String) {
        prefs?.putLong(key, value)
    }

    override fun putString(key: String, value: String?) {
        prefs?.putString(key, value)
    }

    override fun remove(key: String) {
        prefs?.remove(key)
    }
}
