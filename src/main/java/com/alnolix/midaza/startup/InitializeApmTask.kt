/*
 * Sets up app-wide services in a fixed order: Firebase and a shared analytics tracker, then the
 * Adjust SDK with its attribution listeners, then a GL utilities holder and the process-wide
 * default crash handler. The Firebase step reads the stored uuid and the Adjust step reads the
 * ad-user flag, both from "AppData" preferences. Both steps write shared static state in
 * ServicesFlags, DebugFlags, EventLogger and AccessFlagCalculator.
 */
package com.alnolix.midaza.startup

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.annotation.Keep
import access.AccessFlagCalculator
import analytics.EventLogger
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.LogLevel
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.utils.normal.AdjustAttributionListener
import com.alnolix.midaza.utils.normal.CrashHandler
import com.alnolix.midaza.utils.normal.DefaultValues
import com.alnolix.midaza.utils.normal.PurchaseTracker
import com.google.firebase.crashlytics.FirebaseCrashlytics
import core.GlUtilsHolder
import core.ServicesFlags
import app.image.DeviceUtils
import com.google.firebase.FirebaseApp
import app.gl.GlUtils2
import logging.Logger2
import app.storage.prefs.PreferencesFactory
import report.DebugFlags
import app.image.request.AnalyticsTracker

@Keep
open class InitializeApmTask(context: Context) :
    StartupTask(context, InitializeApmTask::class.java.name, false) {

    private val TAG: String = "InitializeApmTask"

    override fun run(processName: String) {
        initializeApp(mContext)
    }

    private fun initializeApp(context: Context?) {
        // Only read; the value itself is not used.
        DefaultValues.defaultValue
        initializeFirebase(context)

        initializeAdjust(context)

        // Any GlUtils already in the holder is kept; the new GlUtils2 is stored only when the
        // holder has none.
        val glUtilsHolder = GlUtilsHolder.getInstance()
        val glUtils = GlUtils2()
        if (glUtilsHolder.glUtils == null) {
            glUtilsHolder.glUtils = glUtils
        }

        // Setup handler for uncaught exceptions.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler())
    }

    private fun initializeFirebase(context: Context?) {
        val kvDatabase: SharedPreferences =
            PreferencesFactory.getInstance(AppApplication.appContext, "AppData")
        val uuid: String? = kvDatabase.getString("uuid", "")
        // Crashlytics gets the user id only if a logger was assigned before this call; this method
        // assigns one below, so a repeat call takes this branch.
        if (EventLogger.logger != null) {
            try {
                FirebaseCrashlytics.getInstance().setUserId(uuid!!)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

        // Marks the services as available once initialization succeeds.
        if (ServicesFlags.available == null) {
            // A failed initializeApp is swallowed and leaves the flag null, so a later call
            // retries; nothing here sets it to false.
            var firebaseCore: FirebaseApp? = null
            try {
                firebaseCore = FirebaseApp.initializeApp(context!!)
            } catch (e: Throwable) {
            }
            if (firebaseCore != null) {
                ServicesFlags.available = true
            }
        }
        ServicesFlags.available

        // One tracker instance carrying the uuid is shared by EventLogger and
        // AccessFlagCalculator, replacing any earlier ones.
        val firebaseCalculator: AnalyticsTracker = AnalyticsTracker()
        firebaseCalculator.uuid = uuid
        Log.d("PyFirebaseListener", "setUUId: $uuid")
        EventLogger.logger = firebaseCalculator
        AccessFlagCalculator.tracker = firebaseCalculator
    }

    private fun initializeAdjust(context: Context?) {
        // Set before the log-level check below; InitializeResourceTask recomputes it the same way.
        DebugFlags.isRelease = DeviceUtils.hasDigitSuffix(context)

        val environment: String = AdjustConfig.ENVIRONMENT_PRODUCTION

        Logger2.log(
            TAG,
            "isRelease = " + DebugFlags.isRelease + ";environment = " + environment
        )

        val config =
            AdjustConfig(context, ADJUST_APP_TOKEN, environment)

        if (!DebugFlags.isRelease) {
            config.setLogLevel(LogLevel.VERBOSE) // enable all logging
        }

        // A null context skips both attribution listeners; they receive the application context.
        if (context != null) {
            config.setOnAttributionChangedListener(PurchaseTracker(context.applicationContext))
        }

        Adjust.initSdk(config)

        if (context != null) {
            val isUserFromAD = PreferencesFactory.getInstance(AppApplication.appContext, "AppData")
                .getBoolean("Key_Is_User_From_AD", false)

            // Attribution is fetched with a 3000 timeout until the stored flag marks the user as
            // coming from an ad; initSdk must run first.
            if (!isUserFromAD) {
                val applicationContext = context.applicationContext
                Adjust.getAttributionWithTimeout(
                    applicationContext,
                    3000,
                    AdjustAttributionListener(applicationContext)
                )
            }
        }
    }

    companion object {
        private const val ADJUST_APP_TOKEN = "YOUR_ADJUST_APP_TOKEN"
    }

}
