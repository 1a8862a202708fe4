package app.billing

import android.os.PersistableBundle
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.data.repository.NotificationRepository
import com.alnolix.midaza.net.remote.AppCapabilities
import com.google.gson.Gson
import logging.Logger2
import app.notification.InactivityReminderManager
import app.storage.prefs.PreferencesFactory
import app.billing2.SharedPrefsWriter
import app.util2.AppLogger
import app.util2.PrefsHelper

/**
 * Handles the 1st inactivity push scheduling logic.
 * 1. If handled -> skip.
 * 2. If scheduled -> skip.
 * 3. Fetch the config.
 *    a. If enabled -> schedule the job.
 *    b. If disabled -> cancel any existing jobs and set the flag to true.
 *    c. If fail -> skip.
 */
class FirstPushScheduler(private val notificationRepository: NotificationRepository) {

    /**
     * Both flags live in the "AppData" store. Once either one is true, this method returns before
     * fetching the config.
     */
    fun schedule() {
        // 1. If handled, skip
        val hasHandled = PrefsHelper.readPrefBoolean(AppApplication.mContext, "AppData", "getInstance(...)", "inactivity_remind_push_opened", false)
        // "inactivity_remind_push_opened" is also read by SecondPushScheduler, so setting it stops
        // both the first and the second push.
        if (hasHandled) {
            Logger2.log(TAG, "Already handled inactivity remind notification, skipping first push.")
            return
        }

        // 2. If scheduled, skip
        val hasScheduled = PrefsHelper.readPrefBoolean(AppApplication.mContext, "AppData", "getInstance(...)", "inactivity_remind_schedule_first_push", false)
        if (hasScheduled) {
            Logger2.log(TAG, "First push already scheduled, skipping scheduling.")
            return
        }

        // 3. Fetch config
        val result = notificationRepository.findNotificationConfig(
            1001,
            AppCapabilities.getInactivityRemindPushConfig()
        )?.let { Result.success(it) } ?: Result.failure(Exception("Failed to parse first push NotificationConfig"))

        // A failure writes no flag, so the next call fetches the config again. Both the enabled
        // and the disabled branch set the scheduled flag.
        result.onSuccess { config ->
            if (config.enabled) {
                // a. enabled -> schedule the job
                val editor = PreferencesFactory.getInstance(AppApplication.mContext, "AppData")
                // The flag is written before the job is scheduled, so any later call stops at step
                // 2.
                editor.putBoolean("inactivity_remind_schedule_first_push", true)

                val b = PersistableBundle()
                // The job gets config.info as JSON under "notification_config". Whatever reads the
                // job must use the same key.
                b.putString("notification_config", Gson().toJson(config.info))
                // 1001 is both the config id and the job id. cancelJob below relies on that same
                // id.
                InactivityReminderManager.scheduleJob(AppApplication.mContext, 1001, config.time, b)
            } else {
                // b. disabled -> cancel jobs and set flag to true
                Logger2.log(TAG, "First push config is disabled, skipping scheduling.")
                InactivityReminderManager.cancelJob(1001, AppApplication.mContext)
                // With a disabled config the flag is still set, so this config is fetched only
                // once until the flag is cleared.
                SharedPrefsWriter.savePreferenceBoolean(AppApplication.mContext, "AppData", "getInstance(...)", "inactivity_remind_schedule_first_push", true)
            }
        }.onFailure { error ->
            // c. fail -> skip
            AppLogger.log("Failed to retrieve first push config: ", error.message, TAG)
        }
    }

    companion object {
        private const val TAG = "NotificationRepository"
    }

}
