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
 * Handles the 2nd inactivity push scheduling logic.
 * 1. If handled -> skip.
 * 2. If scheduled -> skip.
 * 3. Fetch the config.
 *    a. If enabled -> schedule the job.
 *    b. If disabled -> cancel any existing jobs and set the flag to true.
 *    c. If fail -> skip.
 */
class SecondPushScheduler(private val notificationRepository: NotificationRepository) {

    /**
     * Same flow as FirstPushScheduler, but with id 1002 and the "second_push" flag. The opened
     * flag is shared, so opening either push stops this one as well.
     */
    fun schedule() {
        // 1. If handled, skip
        val hasOpened = PrefsHelper.readPrefBoolean(AppApplication.mContext, "AppData", "getInstance(...)", "inactivity_remind_push_opened", false)
        if (hasOpened) {
            Logger2.log(TAG, "Already handled inactivity remind notification, skipping second push.")
            return
        }

        // 2. If scheduled, skip
        val hasScheduled = PrefsHelper.readPrefBoolean(AppApplication.mContext, "AppData", "getInstance(...)", "inactivity_remind_schedule_second_push", false)
        if (hasScheduled) {
            Logger2.log(TAG, "Second push already scheduled, skipping scheduling.")
            return
        }

        // 3. Fetch config
        val result = notificationRepository.findNotificationConfig(
            1002,
            AppCapabilities.getInactivityRemindPushConfig()
        )?.let { Result.success(it) } ?: Result.failure(Exception("Failed to parse second push NotificationConfig"))

        // A failure writes no flag, so the next call fetches the config again.
        result.onSuccess { config ->
            if (config.enabled) {
                // a. enabled -> schedule the job
                val editor = PreferencesFactory.getInstance(AppApplication.mContext, "AppData")
                // The flag is written before the job is scheduled, so any later call stops at step
                // 2.
                editor.putBoolean("inactivity_remind_schedule_second_push", true)

                val b = PersistableBundle()
                // The job gets config.info as JSON under "notification_config". Whatever reads the
                // job must use the same key.
                b.putString("notification_config", Gson().toJson(config.info))
                // 1002 is both the config id and the job id. cancelJob below relies on that same
                // id.
                InactivityReminderManager.scheduleJob(AppApplication.mContext, 1002, config.time, b)
            } else {
                // b. disabled -> cancel jobs and set flag to true
                Logger2.log(TAG, "Second push config is disabled, skipping scheduling.")
                InactivityReminderManager.cancelJob(1002, AppApplication.mContext)
                // With a disabled config the flag is still set, so this config is fetched only
                // once until the flag is cleared.
                SharedPrefsWriter.savePreferenceBoolean(AppApplication.mContext, "AppData", "getInstance(...)", "inactivity_remind_schedule_second_push", true)
            }
        }.onFailure { error ->
            // c. fail -> skip
            AppLogger.log("Failed to retrieve second push config: ", error.message, TAG)
        }
    }

    companion object {
        /**
         * Both schedulers log under this same tag.
         */
        private const val TAG = "NotificationRepository"
    }

}
