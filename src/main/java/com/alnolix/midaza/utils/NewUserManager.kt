/*
 * Lazily created singleton that decides at construction whether this is a new user, plus static
 * helpers that set or clear new-feature flags.
 */
package com.alnolix.midaza.utils

import app.billing2.SharedPrefsWriter
import app.image.ScreenUtils
import app.storage.prefs.PreferencesFactory
import app.storage2.NewFeatureStorage
import com.alnolix.midaza.AppApplication

class NewUserManager {
    var isNewUser: Boolean = false
        private set

    init {
        val appContext = AppApplication.appContext
        val prefs =
            PreferencesFactory.getInstance(appContext, "AppData")
        // A missing value reads −1. isNewUser becomes true only when the stored version is at
        // least the current version code.
        val lastSaveVersionCode = prefs.getInt("NewUserVersion", -1)
        if (lastSaveVersionCode >= ScreenUtils.getVersionCode(appContext)) {
            this.isNewUser = true
        }
    }

    companion object {
        private var instance: NewUserManager? = null

        @JvmStatic
        fun getInstance(): NewUserManager? {
            // Created once under the class lock; isNewUser is never recomputed afterwards.
            if (instance == null) {
                synchronized(NewUserManager::class.java) {
                    if (instance == null) {
                        instance = NewUserManager()
                    }
                }
            }
            return instance
        }

        @JvmStatic
        fun setNewFeatureFlag(key: String) {
            // Sets the key to true, the same value isNewFeature returns by default for a key never
            // written.
            SharedPrefsWriter.savePreferenceBoolean(
                AppApplication.appContext!!,
                "NewFeature",
                "getInstance(...)",
                key,
                true
            )
        }

        @JvmStatic
        fun markFeatureSeen(key: String) {
            // Writes false through the same store NewFeatureManager.dismissFeature uses, but
            // notifies no listeners and records no click time.
            NewFeatureStorage.getFeaturePrefs().putBoolean(key, false)
        }
    }
}
