/*
 * Storage implementation backed by the "CloudStorage" preferences file; each call looks the
 * preferences up again through PreferencesFactory with the application context.
 */
package app.storage2

import com.alnolix.midaza.AppApplication
import app.storage.prefs.PreferencesFactory

class CloudStorage : Storage {
    /**
     * A missing key reads as an empty string.
     */
    override fun get(key: String): String? {
        return PreferencesFactory.getInstance(AppApplication.appContext, "CloudStorage").getString(key, "")
    }

    override fun putString(key: String, value: String?) {
        PreferencesFactory.getInstance(AppApplication.appContext, "CloudStorage").putString(key, value)
    }

    override fun remove(key: String) {
        PreferencesFactory.getInstance(AppApplication.appContext, "CloudStorage").remove(key)
    }
}
