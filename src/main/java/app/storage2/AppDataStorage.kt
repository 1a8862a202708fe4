/*
 * Key-value store over the "AppData" preferences file from PreferencesFactory; reads, writes and
 * removals all go to that one file, and callers can also take the preferences object itself,
 * through the application context or one they pass in.
 */
package app.storage2

import android.content.Context
import com.alnolix.midaza.AppApplication
import app.storage.prefs.PreferencesBase
import app.storage.prefs.PreferencesFactory

/**
 * AppData存储
 */
object AppDataStorage : Storage {
    /**
     * A missing key reads as an empty string, not null.
     */
    override fun get(key: String): String? {
        return getDefaultPrefs().getString(key, "")
    }

    fun getBoolean2(key: String?): Boolean {
        return getDefaultPrefs().getBoolean(key, false)
    }

    fun putBoolean2(key: String?, value: Boolean) {
        getDefaultPrefs().putBoolean(key, value)
    }

    override fun putString(key: String, value: String?) {
        getDefaultPrefs().putString(key, value)
    }

    override fun remove(key: String) {
        getDefaultPrefs().remove(key)
    }

    @JvmStatic
    fun getDefaultPrefs(): PreferencesBase {
        return PreferencesFactory.getInstance(AppApplication.appContext, "AppData")
    }

    /**
     * Opens the same "AppData" file as getDefaultPrefs, but through the caller's context.
     */
    fun getPrefs(context: Context): PreferencesBase {
        return PreferencesFactory.getInstance(context, "AppData")
    }

}
