/*
 * Seeds per-install preferences once: a user-version tag, a random uuid, a Firebase sample number
 * and a one-time install-referrer fetch, and then tags Crashlytics with the uuid. Each value uses
 * a sentinel (-1, empty string, false) to mean not yet stored, so later runs leave stored values
 * alone. One outer catch swallows any failure, so a throw in an early step skips the remaining
 * steps for that run.
 */
package com.alnolix.midaza.startup

import android.content.Context
import androidx.annotation.Keep
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.utils.normal.InstallReferrerHandler
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.image.ScreenUtils
import logging.Logger2
import app.storage.prefs.PreferencesFactory
import app.storage2.AppDataStorage
import java.util.Random
import java.util.UUID

@Keep
open class InitializePreferredSettingsTask(context: Context) :
    StartupTask(context, InitializePreferredSettingsTask::class.java.name, true) {

    override fun run(processName: String) {
        try {
            // -1 means unset: users with cached cloud filter data get version 7, and others get
            // the value ScreenUtils.getUserVersion returns.
            val newUserVersion = kvDatabase.getDefaultPrefs()
                .getInt("NewUserVersion", -1)
            if (newUserVersion == -1) {
                if (checkIsOldUser()) {
                    kvDatabase.getDefaultPrefs()
                        .putInt("NewUserVersion", 7)
                } else {
                    val userVersion = ScreenUtils.getUserVersion(mContext)
                    kvDatabase.getDefaultPrefs()
                        .putInt(
                            "NewUserVersion",
                            userVersion
                        )
                }
            }

            val userId = kvDatabase.getDefaultPrefs().getString("uuid", "")
            if (userId == "") {
                val uuid = UUID.randomUUID()
                kvDatabase.putString("uuid", uuid.toString())
            }
            val isReferrerGeted = kvDatabase.getDefaultPrefs()
                .getBoolean("InstallReferrerGeted", false)
            Logger2.logWithLevel(
                3,
                "InitializeSettingTask",
                "installReferrerGeted: $isReferrerGeted"
            )
            // Nothing here stores the flag, so the handler connects on every run while it stays
            // false.
            if (!isReferrerGeted) {
                val handler = InstallReferrerHandler(mContext)
                handler.connect()
            }

            val firebaseSampleNumber = kvDatabase.getDefaultPrefs()
                .getInt("firebase_sample_number", -1)
            if (firebaseSampleNumber == -1) {
                // Drawn once in the range 0..9999, for example 4821, and kept across runs.
                val randomNumber = Random().nextInt(10000)
                kvDatabase.getDefaultPrefs()
                    .putInt("firebase_sample_number", randomNumber)
            }

            try {
                FirebaseCrashlytics.getInstance()
                    .setUserId(kvDatabase.getDefaultPrefs().getString("uuid", ""))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Initialized at construction, so it is ready before run is called even though it is declared
     * after it.
     */
    private val kvDatabase: AppDataStorage = AppDataStorage

    private fun checkIsOldUser(): Boolean {
        val dst = PreferencesFactory.getInstance(
            AppApplication.appContext,
            "CloudStorage"
        )
        val cloudMetadata = dst.getString("filter/filterJson.json", "")
        // A null or empty stored filter JSON means a new user.
        return !cloudMetadata.isNullOrEmpty()
    }
}
