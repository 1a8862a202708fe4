/*
 * Wraps one SharedPreferences. Reads pass straight through. Each write opens an editor, makes one
 * change and calls apply(), which updates memory at once and writes to disk in the background.
 */
package preferences

import android.content.SharedPreferences

/** SharedPreferences with single-call writes. */
class PrefsHandle(private val prefs: SharedPreferences) {
    fun contains(key: String): Boolean = prefs.contains(key)
    fun getString(key: String, def: String?): String? = prefs.getString(key, def)
    fun getLong(key: String, def: Long): Long = prefs.getLong(key, def)
    fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()
    fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()
    fun remove(key: String) = prefs.edit().remove(key).apply()
}
