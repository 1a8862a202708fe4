package app.billing2

import android.content.Context
import app.storage.prefs.PreferencesFactory

object SharedPrefsWriter {

    /**
     * name selects the preferences file; key and value are placed on its editor.
     */
    @JvmStatic
    fun savePreferenceBoolean(context: Context, name: String, description: String, key: String, value: Boolean) {
        // The editor is neither applied nor committed here.
        PreferencesFactory
            .getInstance(context, name)
            .putBoolean(key, value)
    }
}
