/*
 * Storage implementation over the "NewFeature" preferences file; the instance methods and static
 * Java callers share one lookup, getFeaturePrefs, so both reach the same file.
 */
package app.storage2

import com.alnolix.midaza.AppApplication
import app.storage.prefs.PreferencesBase
import app.storage.prefs.PreferencesFactory

/**
 * 存储新功能的模块
 *
 */
class NewFeatureStorage : Storage {
    /**
     * Returns an empty string when the key is absent.
     */
    override fun get(key: String): String? {
        return getFeaturePrefs().getString(key, "")
    }

    override fun putString(key: String, value: String?) {
        getFeaturePrefs().putString(key, value)
    }

    override fun remove(key: String) {
        getFeaturePrefs().remove(key)
    }

    companion object {
        @JvmStatic
        fun getFeaturePrefs(): PreferencesBase {
            return PreferencesFactory.getInstance(AppApplication.appContext, "NewFeature")
        }
    }
}
