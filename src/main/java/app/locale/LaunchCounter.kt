package app.locale

import app.storage.prefs.PreferencesFactory
import com.alnolix.midaza.AppApplication

/**
 * How many times the editor has been opened on this install, kept in the "AppData" preferences.
 */
object LaunchCounter {
    private const val KEY = "key_edit_launch_count"

    var count: Long
        get() = PreferencesFactory.getInstance(AppApplication.appContext, "AppData").getLong(KEY, 0L)
        set(value) {
            PreferencesFactory.getInstance(AppApplication.appContext, "AppData").edit().putLong(KEY, value).apply()
        }
}
