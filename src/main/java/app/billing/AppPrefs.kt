/*
 * Reads and writes boolean flags in the "AppData" preference store through the application
 * context: writes go through the static putBoolean on the companion, and reads go through
 * getBoolean on the singleton instance.
 */
package app.billing

import app.billing2.SharedPrefsWriter
import app.util2.PrefsHelper
import com.alnolix.midaza.AppApplication

class AppPrefs {
    var ready = false

    companion object {
        @Volatile
        private var instance: AppPrefs? = null

        /**
         * Passes the same store name and second argument that getBoolean passes, so both sides
         * address the same store entries.
         */
        fun putBoolean(key: String, value: Boolean) {

            SharedPrefsWriter.savePreferenceBoolean(
                AppApplication.mContext,
                "AppData",
                "getInstance(...)",
                key,
                value
            )
        }

        /**
         * Singleton access with double-checked locking.
         */
        fun getInstance(): AppPrefs {
            // The lock-free read of the volatile field serves callers after the first creation,
            // and the second check inside the lock keeps two racing first callers from creating
            // two instances.
            return instance
                ?: synchronized(this) {
                    instance
                        ?: AppPrefs().also {
                            // ready is set before the instance is published, so any caller that
                            // obtains the instance sees ready as true.
                            it.ready = true
                            instance = it
                        }
                }
        }
    }

    fun getBoolean(key: String): Boolean {
        // The last argument, false, is passed as the default value.
        return PrefsHelper.readPrefBoolean(
            AppApplication.mContext,
            "AppData",
            "getInstance(...)",
            key,
            false
        )
    }
}
